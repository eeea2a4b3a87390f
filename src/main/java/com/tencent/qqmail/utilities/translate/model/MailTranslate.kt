package com.tencent.qqmail.utilities.translate.model

/**
 * A mail's subject and body translated into a language.
 */
data class MailTranslate(val subject: String, val content: String, val language: String)
