package com.tencent.wework.wedoc.tcntdoc2.collect.model

/** One form template as shown and cached (Gson) under its label. */
data class TemplateData(val docId: String, val title: String, val thumbnail: String)
