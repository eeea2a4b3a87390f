package com.renrirex.wework.app.ui.html;

/**
 * Same web-app host, declared separately for tablet use without changes.
 */
public class HtmlBoxActivityPad extends HtmlBoxActivity {
}
