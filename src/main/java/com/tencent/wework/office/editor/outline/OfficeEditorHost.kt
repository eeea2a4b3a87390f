package com.tencent.wework.office.editor.outline

import unnamed.OfficeEditorHandler

/** A screen hosting the office editor; its handler holds the editor's settings for the page. */
interface OfficeEditorHost {
    fun getEditorHandler(): OfficeEditorHandler?
}
