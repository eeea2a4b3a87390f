/*
 * Stores and reads subscription messages and their separate HTML bodies in a Room-managed SQLite
 * database. Each overriding method returns a deferred RxJava source that touches the database only
 * when subscribed. Writes go through insertion adapters or shared prepared statements, each
 * wrapped in a begin, set-successful, end transaction, so a thrown error rolls the change back.
 * Reads bind a pooled RoomSQLiteQuery when the method is called and map each cursor row into a
 * SubscribeMessage inside the callable. The pooled query goes back to the pool only when that
 * callable is finalized. The only state shared between methods is the database handle and the
 * adapters and statements built once in the constructor.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmail.subscribe2.model.SubscribeMessage;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and assigned once in the constructor. Cursors and per-call statements exist
 * only inside the callables the methods return, so one instance is reused across all calls instead
 * of holding per-call state.
 */
public final class SubscribeMessageDaoImpl implements SubscribeMessageDao {
  /**
   * Database handle behind every adapter, shared statement, transaction and query in this class.
   * The transactions only cover the statements because all of them run against this same instance.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole SubscribeMessage rows with INSERT OR REPLACE. insertMessages calls it inside its
   * own transaction, so a batch either lands entirely or not at all.
   */
  public final EntityInsertionAdapter<SubscribeMessage> __insertionAdapterOfSubscribeMessage;

  /**
   * Replace-on-conflict insert for SubscribeMessageHtml rows. In this class only save calls it.
   */
  public final EntityInsertionAdapter<SubscribeMessageHtml> __insertionAdapterOfSubscribeMessageHtml;

  /**
   * Deletes a SubscribeMessage row by matching its id alone. Every other field of the entity
   * passed in is ignored when the row is chosen.
   */
  public final EntityDeletionOrUpdateAdapter<SubscribeMessage> __deletionAdapterOfSubscribeMessage;

  /**
   * Empties the message table without binding any argument. Rows in subscribemessagehtml are left
   * untouched.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllSubscribeMessages;

  /**
   * Shared statement behind deleteByAccount. Its one placeholder takes the account id.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByAccount;

  /**
   * Shared statement behind updateUserId. Its two placeholders are bound in the order userId, then
   * id.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateUserId;

  /**
   * Shared statement behind deleteBefore. Its one placeholder is the time cutoff.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteBeforeTime;

  /**
   * Empties the html table without binding any argument. Message rows are left untouched.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllHtml;

  /**
   * Shared statement behind deleteHtmlByAccount. Its one placeholder takes the account id.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteHtmlByAccount;

  /**
   * Builds each adapter and shared statement against the given database. Each one compiles its SQL
   * the first time it is acquired, so nothing is prepared or executed while the DAO is being
   * constructed.
   */
  public SubscribeMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscribeMessage = new EntityInsertionAdapter<SubscribeMessage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that collides with an existing one on a unique or primary-key
        // constraint removes the old row first. Re-inserting a message with the same key therefore
        // overwrites all twenty columns instead of failing the whole transaction.
        return "INSERT OR REPLACE INTO `SubscribeMessage` (`id`,`accountId`,`xmailUin`,`msgId`,`userId`,`time`,`groupEmail`,`groupNick`,`senderEmail`,`senderNick`,`title`,`imageUrl`,`userName`,`content`,`schemaTips`,`schema`,`url`,`read`,`msgType`,`listType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // binds the entity's fields in column order
      @Override
      public void bind(SupportSQLiteStatement stmt, SubscribeMessage value) {
        // The twenty bind positions must follow the column list in createQuery exactly, from id at
        // 1 to listType at 20. Adding or reordering a column means changing the SQL, this method
        // and every SubscribeMessage constructor call in the readers together.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAccountId());
        stmt.bindLong(3, value.getXmailUin());
        stmt.bindLong(4, value.getMsgId());
        stmt.bindLong(5, value.getUserId());
        stmt.bindLong(6, value.getTime());
        // bindString does not accept a null value, so each nullable text field is tested first and
        // written as SQL NULL. The readers undo this with isNull, which returns Java null for
        // those columns.
        if (value.getGroupEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroupEmail());
        }
        if (value.getGroupNick() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGroupNick());
        }
        if (value.getSenderEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSenderEmail());
        }
        if (value.getSenderNick() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSenderNick());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitle());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageUrl());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContent());
        }
        if (value.getSchemaTips() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSchemaTips());
        }
        if (value.getSchema() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSchema());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUrl());
        }
        final int _tmp;
        // SQLite has no boolean type, so read is stored as 1 for true and 0 for false. Every
        // reader treats any nonzero stored value as true.
        _tmp = value.getRead() ? 1 : 0;
        stmt.bindLong(18, _tmp);
        stmt.bindLong(19, value.getMsgType());
        stmt.bindLong(20, value.getListType());
      }
    };
    this.__insertionAdapterOfSubscribeMessageHtml = new EntityInsertionAdapter<SubscribeMessageHtml>(__db) {
      @Override
      public String createQuery() {
        // Because of the replace-on-conflict rule, saving an html body again under the same key
        // overwrites the earlier body rather than throwing.
        return "INSERT OR REPLACE INTO `SubscribeMessageHtml` (`id`,`accountId`,`xmailUin`,`msgId`,`userId`,`html`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscribeMessageHtml value) {
        // The bind positions follow the six-column list above. html is the only field that can be
        // written as NULL; the five numeric fields are always bound as integers.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAccountId());
        stmt.bindLong(3, value.getXmailUin());
        stmt.bindLong(4, value.getMsgId());
        stmt.bindLong(5, value.getUserId());
        if (value.getHtml() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHtml());
        }
      }
    };
    this.__deletionAdapterOfSubscribeMessage = new EntityDeletionOrUpdateAdapter<SubscribeMessage>(__db) {
      @Override
      public String createQuery() {
        // Matching on id alone means an entity whose other fields are out of date still deletes
        // the stored row. An id that is not in the table deletes nothing.
        return "DELETE FROM `SubscribeMessage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscribeMessage value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllSubscribeMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every message row is removed, across all accounts.
        final String _query = "delete from subscribemessage";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on accountId only. That account's html rows stay in subscribemessagehtml until
        // the separate html delete is run.
        final String _query = "delete from subscribemessage where accountId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new userId and placeholder 2 is the row id. updateUserId binds them
        // in exactly that order.
        final String _query = "update subscribemessage set userId = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBeforeTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict less-than. With a cutoff of 1000, a row with time 999 is
        // deleted and a row with time 1000 is kept.
        final String _query = "delete from subscribemessage where time < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllHtml = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every html row is removed, across all accounts, and no
        // message row is affected.
        final String _query = "delete from subscribemessagehtml";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHtmlByAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on accountId only. Message rows for the same account are not removed by this
        // statement.
        final String _query = "delete from subscribemessagehtml where accountId = ?";
        return _query;
      }
    };
  }

  @Override
  public Single<Integer> deleteByAccount(final int accountId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // acquire hands out the shared compiled statement. The release in the finally block
        // returns it even when the delete throws, so the next acquire can reuse it instead of
        // compiling a new one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAccount.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, accountId);
        // The transaction makes the delete all or nothing. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the work back, and the
        // exception reaches the Single as an error.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of affected rows. An account with no messages
          // gives 0 rather than an error.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByAccount.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteMessagesByIds(final long... ids) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from subscribemessage where id in (");
        final int _inputSize = ids.length;
        // one "?" placeholder per id
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A fresh statement is compiled for this exact text on each call, because a different
        // number of ids produces different SQL that a shared statement could not hold.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in array order. An empty array leaves "in ()", which SQLite accepts as
        // matching no row, so the Single emits 0. A repeated id only repeats a placeholder and
        // still removes that row once.
        for (long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // Compiling happens before the transaction opens. A bad statement therefore errors the
        // Single without any transaction ever having started.
        __db.beginTransaction();
        try {
          // The count is the number of rows actually removed. It can be smaller than ids.length
          // when some ids are missing from the table.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertMessages(final SubscribeMessage... messages) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds each element with its bind method and runs the INSERT OR REPLACE
          // once per element, all inside the transaction opened above.
          __insertionAdapterOfSubscribeMessage.insert(messages);
          __db.setTransactionSuccessful();
          // Completable.fromCallable ignores the returned value. null is returned only to satisfy
          // Callable<Void>; completion or error is what the caller observes.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable save(final SubscribeMessageHtml html) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSubscribeMessageHtml.insert(html);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> markRead(final long... ids) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("update subscribemessage set read = 1 where id in (");
        final int _inputSize = ids.length;
        // one "?" placeholder per id
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled per call for the same reason as in deleteMessagesByIds: the
        // number of placeholders follows ids.length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Each id is bound at the next position starting from 1, so ids {4, 8} fill "in (?,?)"
        // with 4 at position 1 and 8 at position 2.
        for (long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // An empty ids array gives "in ()", which matches no row and yields 0 updated rows
          // rather than an error.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> markUnread(final long... ids) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("update subscribemessage set read = 0 where id in (");
        final int _inputSize = ids.length;
        // one "?" placeholder per id
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled per call because the placeholder count depends on how many ids are passed.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // If the update throws, the transaction is rolled back and no listed row changes its
          // read flag.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteHtmlByAccount(final int accountId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is acquired per subscription and released in the finally block,
        // exactly as in deleteByAccount.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHtmlByAccount.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, accountId);
        __db.beginTransaction();
        try {
          // Gives 0 when the account has no html rows; that case is not an error.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteHtmlByAccount.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteBefore(final long time) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBeforeTime.acquire();
        int _argIndex = 1;
        // time is bound as a long and compared numerically, so it has to use the same unit and
        // scale as the time values stored by insertMessages.
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteBeforeTime.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Integer> updateUserId(final long id, final long userId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserId.acquire();
        int _argIndex = 1;
        // userId must go to placeholder 1 and id to placeholder 2. Swapping them would rewrite the
        // userId of whichever row has an id equal to the new userId.
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Released in the finally block, so a failed update still returns the shared statement
          // for the next caller.
          __preparedStmtOfUpdateUserId.release(_stmt);
        }
      }
    });
  }

  @Override
  public Maybe<List<SubscribeMessage>> getAll() {
    final String _sql = "select * from subscribemessage order by time desc";
    // The query is taken from Room's pool once, when getAll is called, and not once per
    // subscription. It goes back to the pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<SubscribeMessage>>() {
      @Override
      public List<SubscribeMessage> call() throws Exception {
        // false asks for the cursor without copying it into memory first, and null passes no
        // cancellation signal. The finally block closes the cursor even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // column indexes looked up by name
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfXmailUin = CursorUtil.getColumnIndexOrThrow(_cursor, "xmailUin");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfGroupEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEmail");
          final int _cursorIndexOfGroupNick = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNick");
          final int _cursorIndexOfSenderEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "senderEmail");
          final int _cursorIndexOfSenderNick = CursorUtil.getColumnIndexOrThrow(_cursor, "senderNick");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSchemaTips = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaTips");
          final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "schema");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfListType = CursorUtil.getColumnIndexOrThrow(_cursor, "listType");
          // The list is sized to the cursor's row count up front, so copying the rows never grows
          // the backing array.
          final List<SubscribeMessage> _result = new ArrayList<SubscribeMessage>(_cursor.getCount());
          // moveToNext begins before the first row, so every row is visited, including the first.
          // An empty cursor skips the loop and leaves the list empty.
          while(_cursor.moveToNext()) {
            final SubscribeMessage _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpAccountId;
            // accountId is read as an int, while xmailUin, msgId, userId and time are read as
            // longs. These types match the SubscribeMessage constructor's parameters in the same
            // order.
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            final long _tmpXmailUin;
            _tmpXmailUin = _cursor.getLong(_cursorIndexOfXmailUin);
            final long _tmpMsgId;
            _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpGroupEmail;
            // Each text column is tested with isNull first, so an SQL NULL becomes Java null
            // instead of depending on how getString treats NULL.
            if (_cursor.isNull(_cursorIndexOfGroupEmail)) {
              _tmpGroupEmail = null;
            } else {
              _tmpGroupEmail = _cursor.getString(_cursorIndexOfGroupEmail);
            }
            final String _tmpGroupNick;
            if (_cursor.isNull(_cursorIndexOfGroupNick)) {
              _tmpGroupNick = null;
            } else {
              _tmpGroupNick = _cursor.getString(_cursorIndexOfGroupNick);
            }
            final String _tmpSenderEmail;
            if (_cursor.isNull(_cursorIndexOfSenderEmail)) {
              _tmpSenderEmail = null;
            } else {
              _tmpSenderEmail = _cursor.getString(_cursorIndexOfSenderEmail);
            }
            final String _tmpSenderNick;
            if (_cursor.isNull(_cursorIndexOfSenderNick)) {
              _tmpSenderNick = null;
            } else {
              _tmpSenderNick = _cursor.getString(_cursorIndexOfSenderNick);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpSchemaTips;
            if (_cursor.isNull(_cursorIndexOfSchemaTips)) {
              _tmpSchemaTips = null;
            } else {
              _tmpSchemaTips = _cursor.getString(_cursorIndexOfSchemaTips);
            }
            final String _tmpSchema;
            if (_cursor.isNull(_cursorIndexOfSchema)) {
              _tmpSchema = null;
            } else {
              _tmpSchema = _cursor.getString(_cursorIndexOfSchema);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmpRead;
            final int _tmp;
            // Any nonzero stored value maps to true. A stored 1 and a stored 2 both read back as
            // read.
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            final int _tmpListType;
            _tmpListType = _cursor.getInt(_cursorIndexOfListType);
            // The twenty constructor arguments follow the same order as the insert column list,
            // from id through listType.
            _item = new SubscribeMessage(_tmpId,_tmpAccountId,_tmpXmailUin,_tmpMsgId,_tmpUserId,_tmpTime,_tmpGroupEmail,_tmpGroupNick,_tmpSenderEmail,_tmpSenderNick,_tmpTitle,_tmpImageUrl,_tmpUserName,_tmpContent,_tmpSchemaTips,_tmpSchema,_tmpUrl,_tmpRead,_tmpMsgType,_tmpListType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees the cursor's window after each run. The pooled query itself stays
          // reserved until finalize.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<SubscribeMessage>> observeByEmail(final long xmailUin, final int listType,
      final String groupEmail) {
    final String _sql = "select * from subscribemessage where xmailUin = ? and listType = ? and groupEmail = ? order by time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, xmailUin);
    _argIndex = 2;
    _statement.bindLong(_argIndex, listType);
    _argIndex = 3;
    // A null groupEmail is bound as SQL NULL. "groupEmail = NULL" is never true in SQL, so that
    // case yields an empty list even for rows whose groupEmail is NULL.
    if (groupEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupEmail);
    }
    // re-runs the query whenever the subscribemessage table changes
    return RxRoom.createObservable(__db, false, new String[]{"subscribemessage"}, new Callable<List<SubscribeMessage>>() {
      @Override
      public List<SubscribeMessage> call() throws Exception {
        // Each re-query opens a new cursor on the same bound statement and closes it in the
        // finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up again on every emission, because each run has its own
          // cursor. A missing column makes getColumnIndexOrThrow throw, which errors the
          // Observable.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfXmailUin = CursorUtil.getColumnIndexOrThrow(_cursor, "xmailUin");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfGroupEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEmail");
          final int _cursorIndexOfGroupNick = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNick");
          final int _cursorIndexOfSenderEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "senderEmail");
          final int _cursorIndexOfSenderNick = CursorUtil.getColumnIndexOrThrow(_cursor, "senderNick");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSchemaTips = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaTips");
          final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "schema");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfListType = CursorUtil.getColumnIndexOrThrow(_cursor, "listType");
          // A new list is built for every emission. An emitted list is not modified by later
          // re-queries.
          final List<SubscribeMessage> _result = new ArrayList<SubscribeMessage>(_cursor.getCount());
          // When no row matches, the loop body never runs and the Observable emits an empty list
          // rather than skipping the emission.
          while(_cursor.moveToNext()) {
            final SubscribeMessage _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            final long _tmpXmailUin;
            _tmpXmailUin = _cursor.getLong(_cursorIndexOfXmailUin);
            final long _tmpMsgId;
            _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpGroupEmail;
            if (_cursor.isNull(_cursorIndexOfGroupEmail)) {
              _tmpGroupEmail = null;
            } else {
              _tmpGroupEmail = _cursor.getString(_cursorIndexOfGroupEmail);
            }
            final String _tmpGroupNick;
            if (_cursor.isNull(_cursorIndexOfGroupNick)) {
              _tmpGroupNick = null;
            } else {
              _tmpGroupNick = _cursor.getString(_cursorIndexOfGroupNick);
            }
            final String _tmpSenderEmail;
            if (_cursor.isNull(_cursorIndexOfSenderEmail)) {
              _tmpSenderEmail = null;
            } else {
              _tmpSenderEmail = _cursor.getString(_cursorIndexOfSenderEmail);
            }
            final String _tmpSenderNick;
            if (_cursor.isNull(_cursorIndexOfSenderNick)) {
              _tmpSenderNick = null;
            } else {
              _tmpSenderNick = _cursor.getString(_cursorIndexOfSenderNick);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpSchemaTips;
            if (_cursor.isNull(_cursorIndexOfSchemaTips)) {
              _tmpSchemaTips = null;
            } else {
              _tmpSchemaTips = _cursor.getString(_cursorIndexOfSchemaTips);
            }
            final String _tmpSchema;
            if (_cursor.isNull(_cursorIndexOfSchema)) {
              _tmpSchema = null;
            } else {
              _tmpSchema = _cursor.getString(_cursorIndexOfSchema);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            // The same nonzero-means-read rule as in getAll, so read states look identical in both
            // results.
            _tmpRead = _tmp != 0;
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            final int _tmpListType;
            _tmpListType = _cursor.getInt(_cursorIndexOfListType);
            // Same twenty-argument order as the insert, so one column change has to be mirrored
            // here as well.
            _item = new SubscribeMessage(_tmpId,_tmpAccountId,_tmpXmailUin,_tmpMsgId,_tmpUserId,_tmpTime,_tmpGroupEmail,_tmpGroupNick,_tmpSenderEmail,_tmpSenderNick,_tmpTitle,_tmpImageUrl,_tmpUserName,_tmpContent,_tmpSchemaTips,_tmpSchema,_tmpUrl,_tmpRead,_tmpMsgType,_tmpListType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each emission, while the query stays bound for the next
          // invalidation.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<SubscribeMessage>> getMessagesByGroups(final int accountId, final int listType,
      final String... groupEmails) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from subscribemessage where accountId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and listType = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and groupEmail in (");
    final int _inputSize = groupEmails.length;
    // one "?" placeholder per group email
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // _argCount must equal the number of placeholders: two fixed ones for accountId and listType,
    // plus one per email. Three emails give 5.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // The arguments are bound once, at call time, so every subscription to the returned Maybe
    // queries the same account, list type and emails.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, listType);
    // Emails start at position 3 because positions 1 and 2 already hold accountId and listType.
    _argIndex = 3;
    for (String _item : groupEmails) {
      // A null entry is bound as NULL, which never matches inside IN, so it adds no rows. An empty
      // array leaves "in ()", which matches nothing and yields an empty list.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return Maybe.fromCallable(new Callable<List<SubscribeMessage>>() {
      @Override
      public List<SubscribeMessage> call() throws Exception {
        // The query runs only on subscription; nothing is read when getMessagesByGroups itself
        // returns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfXmailUin = CursorUtil.getColumnIndexOrThrow(_cursor, "xmailUin");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfGroupEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEmail");
          final int _cursorIndexOfGroupNick = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNick");
          final int _cursorIndexOfSenderEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "senderEmail");
          final int _cursorIndexOfSenderNick = CursorUtil.getColumnIndexOrThrow(_cursor, "senderNick");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSchemaTips = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaTips");
          final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "schema");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfListType = CursorUtil.getColumnIndexOrThrow(_cursor, "listType");
          // The Maybe succeeds with this list even when it is empty, because fromCallable only
          // completes without a value on a null return.
          final List<SubscribeMessage> _result = new ArrayList<SubscribeMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubscribeMessage _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            final long _tmpXmailUin;
            _tmpXmailUin = _cursor.getLong(_cursorIndexOfXmailUin);
            final long _tmpMsgId;
            _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpGroupEmail;
            if (_cursor.isNull(_cursorIndexOfGroupEmail)) {
              _tmpGroupEmail = null;
            } else {
              _tmpGroupEmail = _cursor.getString(_cursorIndexOfGroupEmail);
            }
            final String _tmpGroupNick;
            if (_cursor.isNull(_cursorIndexOfGroupNick)) {
              _tmpGroupNick = null;
            } else {
              _tmpGroupNick = _cursor.getString(_cursorIndexOfGroupNick);
            }
            final String _tmpSenderEmail;
            if (_cursor.isNull(_cursorIndexOfSenderEmail)) {
              _tmpSenderEmail = null;
            } else {
              _tmpSenderEmail = _cursor.getString(_cursorIndexOfSenderEmail);
            }
            final String _tmpSenderNick;
            if (_cursor.isNull(_cursorIndexOfSenderNick)) {
              _tmpSenderNick = null;
            } else {
              _tmpSenderNick = _cursor.getString(_cursorIndexOfSenderNick);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpSchemaTips;
            if (_cursor.isNull(_cursorIndexOfSchemaTips)) {
              _tmpSchemaTips = null;
            } else {
              _tmpSchemaTips = _cursor.getString(_cursorIndexOfSchemaTips);
            }
            final String _tmpSchema;
            if (_cursor.isNull(_cursorIndexOfSchema)) {
              _tmpSchema = null;
            } else {
              _tmpSchema = _cursor.getString(_cursorIndexOfSchema);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            final int _tmpListType;
            _tmpListType = _cursor.getInt(_cursorIndexOfListType);
            // Arguments are in the same column order as the insert list, so the row maps back
            // field for field.
            _item_1 = new SubscribeMessage(_tmpId,_tmpAccountId,_tmpXmailUin,_tmpMsgId,_tmpUserId,_tmpTime,_tmpGroupEmail,_tmpGroupNick,_tmpSenderEmail,_tmpSenderNick,_tmpTitle,_tmpImageUrl,_tmpUserName,_tmpContent,_tmpSchemaTips,_tmpSchema,_tmpUrl,_tmpRead,_tmpMsgType,_tmpListType);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<SubscribeMessage>> getMessagesByGroupAndType(final int accountId, final int listType,
      final String groupEmail, final int msgType) {
    final String _sql = "select * from subscribemessage where accountId = ? and listType = ? and groupEmail = ? and msgType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, listType);
    _argIndex = 3;
    // As in observeByEmail, a null groupEmail binds NULL, and the "=" comparison then matches no
    // row, so the list comes back empty.
    if (groupEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupEmail);
    }
    _argIndex = 4;
    // msgType goes to the fourth placeholder, the last one in the SQL text.
    _statement.bindLong(_argIndex, msgType);
    return Maybe.fromCallable(new Callable<List<SubscribeMessage>>() {
      @Override
      public List<SubscribeMessage> call() throws Exception {
        // The query runs on each subscription, using the arguments bound above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfXmailUin = CursorUtil.getColumnIndexOrThrow(_cursor, "xmailUin");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfGroupEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEmail");
          final int _cursorIndexOfGroupNick = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNick");
          final int _cursorIndexOfSenderEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "senderEmail");
          final int _cursorIndexOfSenderNick = CursorUtil.getColumnIndexOrThrow(_cursor, "senderNick");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSchemaTips = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaTips");
          final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "schema");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfListType = CursorUtil.getColumnIndexOrThrow(_cursor, "listType");
          // An empty result still produces a list, so the Maybe succeeds rather than completing
          // empty.
          final List<SubscribeMessage> _result = new ArrayList<SubscribeMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubscribeMessage _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            final long _tmpXmailUin;
            _tmpXmailUin = _cursor.getLong(_cursorIndexOfXmailUin);
            final long _tmpMsgId;
            _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpGroupEmail;
            if (_cursor.isNull(_cursorIndexOfGroupEmail)) {
              _tmpGroupEmail = null;
            } else {
              _tmpGroupEmail = _cursor.getString(_cursorIndexOfGroupEmail);
            }
            final String _tmpGroupNick;
            if (_cursor.isNull(_cursorIndexOfGroupNick)) {
              _tmpGroupNick = null;
            } else {
              _tmpGroupNick = _cursor.getString(_cursorIndexOfGroupNick);
            }
            final String _tmpSenderEmail;
            if (_cursor.isNull(_cursorIndexOfSenderEmail)) {
              _tmpSenderEmail = null;
            } else {
              _tmpSenderEmail = _cursor.getString(_cursorIndexOfSenderEmail);
            }
            final String _tmpSenderNick;
            if (_cursor.isNull(_cursorIndexOfSenderNick)) {
              _tmpSenderNick = null;
            } else {
              _tmpSenderNick = _cursor.getString(_cursorIndexOfSenderNick);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpSchemaTips;
            if (_cursor.isNull(_cursorIndexOfSchemaTips)) {
              _tmpSchemaTips = null;
            } else {
              _tmpSchemaTips = _cursor.getString(_cursorIndexOfSchemaTips);
            }
            final String _tmpSchema;
            if (_cursor.isNull(_cursorIndexOfSchema)) {
              _tmpSchema = null;
            } else {
              _tmpSchema = _cursor.getString(_cursorIndexOfSchema);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            final int _tmpListType;
            _tmpListType = _cursor.getInt(_cursorIndexOfListType);
            // Same column-ordered construction as the other list readers.
            _item = new SubscribeMessage(_tmpId,_tmpAccountId,_tmpXmailUin,_tmpMsgId,_tmpUserId,_tmpTime,_tmpGroupEmail,_tmpGroupNick,_tmpSenderEmail,_tmpSenderNick,_tmpTitle,_tmpImageUrl,_tmpUserName,_tmpContent,_tmpSchemaTips,_tmpSchema,_tmpUrl,_tmpRead,_tmpMsgType,_tmpListType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<SubscribeMessage>> getMessagesByIds(final long... ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from subscribemessage where id in (");
    final int _inputSize = ids.length;
    // one "?" placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // This query has no fixed arguments, so the count is just the number of ids. For example, ids
    // {3, 7} give 2.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids bind from position 1 upward in array order. An empty array yields "in ()" and an empty
    // list.
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    return Maybe.fromCallable(new Callable<List<SubscribeMessage>>() {
      @Override
      public List<SubscribeMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfXmailUin = CursorUtil.getColumnIndexOrThrow(_cursor, "xmailUin");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfGroupEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEmail");
          final int _cursorIndexOfGroupNick = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNick");
          final int _cursorIndexOfSenderEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "senderEmail");
          final int _cursorIndexOfSenderNick = CursorUtil.getColumnIndexOrThrow(_cursor, "senderNick");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSchemaTips = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaTips");
          final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "schema");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfListType = CursorUtil.getColumnIndexOrThrow(_cursor, "listType");
          // Sized to the number of matched rows, which can be smaller than ids.length.
          final List<SubscribeMessage> _result = new ArrayList<SubscribeMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubscribeMessage _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            final long _tmpXmailUin;
            _tmpXmailUin = _cursor.getLong(_cursorIndexOfXmailUin);
            final long _tmpMsgId;
            _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpGroupEmail;
            if (_cursor.isNull(_cursorIndexOfGroupEmail)) {
              _tmpGroupEmail = null;
            } else {
              _tmpGroupEmail = _cursor.getString(_cursorIndexOfGroupEmail);
            }
            final String _tmpGroupNick;
            if (_cursor.isNull(_cursorIndexOfGroupNick)) {
              _tmpGroupNick = null;
            } else {
              _tmpGroupNick = _cursor.getString(_cursorIndexOfGroupNick);
            }
            final String _tmpSenderEmail;
            if (_cursor.isNull(_cursorIndexOfSenderEmail)) {
              _tmpSenderEmail = null;
            } else {
              _tmpSenderEmail = _cursor.getString(_cursorIndexOfSenderEmail);
            }
            final String _tmpSenderNick;
            if (_cursor.isNull(_cursorIndexOfSenderNick)) {
              _tmpSenderNick = null;
            } else {
              _tmpSenderNick = _cursor.getString(_cursorIndexOfSenderNick);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpSchemaTips;
            if (_cursor.isNull(_cursorIndexOfSchemaTips)) {
              _tmpSchemaTips = null;
            } else {
              _tmpSchemaTips = _cursor.getString(_cursorIndexOfSchemaTips);
            }
            final String _tmpSchema;
            if (_cursor.isNull(_cursorIndexOfSchema)) {
              _tmpSchema = null;
            } else {
              _tmpSchema = _cursor.getString(_cursorIndexOfSchema);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            final int _tmpListType;
            _tmpListType = _cursor.getInt(_cursorIndexOfListType);
            // Built in the same column order as the insert, so each field lands in its constructor
            // parameter.
            _item_1 = new SubscribeMessage(_tmpId,_tmpAccountId,_tmpXmailUin,_tmpMsgId,_tmpUserId,_tmpTime,_tmpGroupEmail,_tmpGroupNick,_tmpSenderEmail,_tmpSenderNick,_tmpTitle,_tmpImageUrl,_tmpUserName,_tmpContent,_tmpSchemaTips,_tmpSchema,_tmpUrl,_tmpRead,_tmpMsgType,_tmpListType);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the pooled query, sized for this call's id count, once the callable is
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<SubscribeMessage> getByMsgId(final long xmailUin, final long msgId,
      final long userId) {
    final String _sql = "select * from subscribemessage where xmailUin = ? and msgId = ? and userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, xmailUin);
    _argIndex = 2;
    _statement.bindLong(_argIndex, msgId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, userId);
    return Maybe.fromCallable(new Callable<SubscribeMessage>() {
      @Override
      public SubscribeMessage call() throws Exception {
        // The three keys were bound when the method was called, so every subscription repeats the
        // same lookup.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfXmailUin = CursorUtil.getColumnIndexOrThrow(_cursor, "xmailUin");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfGroupEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEmail");
          final int _cursorIndexOfGroupNick = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNick");
          final int _cursorIndexOfSenderEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "senderEmail");
          final int _cursorIndexOfSenderNick = CursorUtil.getColumnIndexOrThrow(_cursor, "senderNick");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSchemaTips = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaTips");
          final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "schema");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfListType = CursorUtil.getColumnIndexOrThrow(_cursor, "listType");
          final SubscribeMessage _result;
          // moveToFirst returns false on an empty cursor, which leaves _result null.
          // Maybe.fromCallable turns a null return into completion without a value rather than an
          // error.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            final long _tmpXmailUin;
            _tmpXmailUin = _cursor.getLong(_cursorIndexOfXmailUin);
            final long _tmpMsgId;
            _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpGroupEmail;
            if (_cursor.isNull(_cursorIndexOfGroupEmail)) {
              _tmpGroupEmail = null;
            } else {
              _tmpGroupEmail = _cursor.getString(_cursorIndexOfGroupEmail);
            }
            final String _tmpGroupNick;
            if (_cursor.isNull(_cursorIndexOfGroupNick)) {
              _tmpGroupNick = null;
            } else {
              _tmpGroupNick = _cursor.getString(_cursorIndexOfGroupNick);
            }
            final String _tmpSenderEmail;
            if (_cursor.isNull(_cursorIndexOfSenderEmail)) {
              _tmpSenderEmail = null;
            } else {
              _tmpSenderEmail = _cursor.getString(_cursorIndexOfSenderEmail);
            }
            final String _tmpSenderNick;
            if (_cursor.isNull(_cursorIndexOfSenderNick)) {
              _tmpSenderNick = null;
            } else {
              _tmpSenderNick = _cursor.getString(_cursorIndexOfSenderNick);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpSchemaTips;
            if (_cursor.isNull(_cursorIndexOfSchemaTips)) {
              _tmpSchemaTips = null;
            } else {
              _tmpSchemaTips = _cursor.getString(_cursorIndexOfSchemaTips);
            }
            final String _tmpSchema;
            if (_cursor.isNull(_cursorIndexOfSchema)) {
              _tmpSchema = null;
            } else {
              _tmpSchema = _cursor.getString(_cursorIndexOfSchema);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            final int _tmpListType;
            _tmpListType = _cursor.getInt(_cursorIndexOfListType);
            // Built from the first row only, in the insert's column order.
            _result = new SubscribeMessage(_tmpId,_tmpAccountId,_tmpXmailUin,_tmpMsgId,_tmpUserId,_tmpTime,_tmpGroupEmail,_tmpGroupNick,_tmpSenderEmail,_tmpSenderNick,_tmpTitle,_tmpImageUrl,_tmpUserName,_tmpContent,_tmpSchemaTips,_tmpSchema,_tmpUrl,_tmpRead,_tmpMsgType,_tmpListType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query once this callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<SubscribeMessage> getById(final long id) {
    final String _sql = "select * from subscribemessage where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<SubscribeMessage>() {
      @Override
      public SubscribeMessage call() throws Exception {
        // Runs on each subscription with the id bound at call time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfXmailUin = CursorUtil.getColumnIndexOrThrow(_cursor, "xmailUin");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfGroupEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEmail");
          final int _cursorIndexOfGroupNick = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNick");
          final int _cursorIndexOfSenderEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "senderEmail");
          final int _cursorIndexOfSenderNick = CursorUtil.getColumnIndexOrThrow(_cursor, "senderNick");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSchemaTips = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaTips");
          final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "schema");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfListType = CursorUtil.getColumnIndexOrThrow(_cursor, "listType");
          final SubscribeMessage _result;
          // With no matching row the mapping is skipped and null ends the Maybe empty.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpAccountId;
            _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
            final long _tmpXmailUin;
            _tmpXmailUin = _cursor.getLong(_cursorIndexOfXmailUin);
            final long _tmpMsgId;
            _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpGroupEmail;
            if (_cursor.isNull(_cursorIndexOfGroupEmail)) {
              _tmpGroupEmail = null;
            } else {
              _tmpGroupEmail = _cursor.getString(_cursorIndexOfGroupEmail);
            }
            final String _tmpGroupNick;
            if (_cursor.isNull(_cursorIndexOfGroupNick)) {
              _tmpGroupNick = null;
            } else {
              _tmpGroupNick = _cursor.getString(_cursorIndexOfGroupNick);
            }
            final String _tmpSenderEmail;
            if (_cursor.isNull(_cursorIndexOfSenderEmail)) {
              _tmpSenderEmail = null;
            } else {
              _tmpSenderEmail = _cursor.getString(_cursorIndexOfSenderEmail);
            }
            final String _tmpSenderNick;
            if (_cursor.isNull(_cursorIndexOfSenderNick)) {
              _tmpSenderNick = null;
            } else {
              _tmpSenderNick = _cursor.getString(_cursorIndexOfSenderNick);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpSchemaTips;
            if (_cursor.isNull(_cursorIndexOfSchemaTips)) {
              _tmpSchemaTips = null;
            } else {
              _tmpSchemaTips = _cursor.getString(_cursorIndexOfSchemaTips);
            }
            final String _tmpSchema;
            if (_cursor.isNull(_cursorIndexOfSchema)) {
              _tmpSchema = null;
            } else {
              _tmpSchema = _cursor.getString(_cursorIndexOfSchema);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            final int _tmpListType;
            _tmpListType = _cursor.getInt(_cursorIndexOfListType);
            _result = new SubscribeMessage(_tmpId,_tmpAccountId,_tmpXmailUin,_tmpMsgId,_tmpUserId,_tmpTime,_tmpGroupEmail,_tmpGroupNick,_tmpSenderEmail,_tmpSenderNick,_tmpTitle,_tmpImageUrl,_tmpUserName,_tmpContent,_tmpSchemaTips,_tmpSchema,_tmpUrl,_tmpRead,_tmpMsgType,_tmpListType);
          } else {
            // A missing row is reported as null, which the Maybe turns into completion without a
            // value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query once the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<String> getHtml(final long id) {
    final String _sql = "select html from subscribemessagehtml where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        // The lookup reads subscribemessagehtml only, so it never depends on whether a matching
        // message row exists.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            // A row whose html is NULL and a missing row both give null, and both end the Maybe
            // empty, so callers cannot tell the two cases apart.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query once the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<AccountInfo> getAccount(final long xmailUin) {
    // An aggregate without GROUP BY always yields exactly one row, even when no message matches,
    // and then both columns are NULL. For an unknown xmailUin the else branch is therefore not
    // reached, and the Maybe emits an AccountInfo built from those NULL columns.
    final String _sql = "select xmailUin, max(time) as time from subscribemessage where xmailUin = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, xmailUin);
    return Maybe.fromCallable(new Callable<AccountInfo>() {
      @Override
      public AccountInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final AccountInfo _result;
          if(_cursor.moveToFirst()) {
            final long _tmpXmailUin;
            // Positions matter here. Column 0 is xmailUin and column 1 is the max(time) alias, in
            // the order of the select list, so reordering that list would swap the two values.
            _tmpXmailUin = _cursor.getLong(0);
            final long _tmpLatestTime;
            _tmpLatestTime = _cursor.getLong(1);
            // Both values are read with getLong and no NULL check, unlike the text columns in the
            // other readers.
            _result = new AccountInfo(_tmpXmailUin,_tmpLatestTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query once the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every stored field maps directly to a long, int, boolean or
   * String, so no type converter is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
