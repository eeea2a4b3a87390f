package com.tencent.qqmail.folderlist

import com.tencent.qqmail.model.qmdomain.QMFolder

/**
 * The folders of each account. Their ids are derived from the account id: the account's number
 * times FOLDERS_PER_ACCOUNT plus the folder's kind.
 */
class QMFolderManager private constructor() {

    fun getSentFolderId(accountId: Int): Int = accountId * FOLDERS_PER_ACCOUNT + KIND_SENT

    fun getMuteFolderId(accountId: Int): Int = accountId * FOLDERS_PER_ACCOUNT + KIND_MUTE

    /** The account's inbox. */
    fun getDefaultFolder(accountId: Int): QMFolder = QMFolder(accountId * FOLDERS_PER_ACCOUNT + KIND_INBOX, accountId)

    companion object {
        private const val FOLDERS_PER_ACCOUNT = 100
        private const val KIND_SENT = 3
        private const val KIND_INBOX = 1
        private const val KIND_MUTE = 12
        private val instance = QMFolderManager()

        @JvmStatic
        fun sharedInstance(): QMFolderManager = instance
    }
}
