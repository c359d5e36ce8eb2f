// Stand-in for io.requery:sqlite-android's SQLiteDatabase (not served): the members the app calls, handed on to sqlite-jdbc.
package io.requery.android.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * One sqlite-jdbc connection ({@code jdbc:sqlite:<path>}). Queries are read to the end and handed
 * back as a {@link MatrixCursor}, so a returned cursor holds no database resources; values keep
 * their SQLite storage class (INTEGER as Long, REAL as Double, TEXT as String, BLOB as byte[],
 * NULL as null), so {@link Cursor#getType(int)} and {@link Cursor#getBlob(int)} work.
 * Every call is synchronized on this object, so one instance may be shared between threads.
 */
public final class SQLiteDatabase {

    /** Open flags, same values as the library's. */
    public static final int OPEN_READWRITE = 0x00000000;
    public static final int OPEN_READONLY = 0x00000001;
    public static final int CREATE_IF_NECESSARY = 0x10000000;

    /** Accepted for the library's openDatabase signature; cursors are always materialised here. */
    public interface CursorFactory {
    }

    /**
     * A scalar SQL function, registered with {@link #addFunction(String, int, Function)}.
     */
    public interface Function {
        /**
         * Arguments can be read only as text in this stub, while the library's Args can also read
         * them as a blob, int, long or double.
         */
        interface Args {
            /** The argument as text, or null for SQL NULL. */
            String getString(int arg);
        }

        /**
         * Results can be set only as text, a blob or SQL NULL in this stub, while the library's
         * Result also takes numbers, an error and an explicit null.
         */
        interface Result {
            /** Sets the text result; null gives SQL NULL. */
            void set(String value);

            /** Sets the BLOB result; null gives SQL NULL. */
            void set(byte[] value);
        }

        void callback(Args args, Result result);
    }

    private final String path;
    private Connection connection;

    private SQLiteDatabase(String path, Connection connection) {
        this.path = path;
        this.connection = connection;
    }

    /**
     * Opens the database file at path. Without CREATE_IF_NECESSARY a missing file throws
     * SQLiteCantOpenDatabaseException; with OPEN_READONLY the connection is read-only.
     */
    public static SQLiteDatabase openDatabase(String path, CursorFactory factory, int flags) {
        File file = new File(path);
        if ((flags & CREATE_IF_NECESSARY) == 0 && !file.exists()) {
            throw new SQLiteCantOpenDatabaseException("no such database file: " + path);
        }
        try {
            Class.forName("org.sqlite.JDBC");
            org.sqlite.SQLiteConfig config = new org.sqlite.SQLiteConfig();
            config.setReadOnly((flags & OPEN_READONLY) != 0);
            Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath(), config.toProperties());
            c.setAutoCommit(true);
            return new SQLiteDatabase(path, c);
        } catch (ClassNotFoundException | SQLException e) {
            throw new SQLiteCantOpenDatabaseException("unable to open database file: " + path + ": " + e.getMessage());
        }
    }

    public synchronized boolean isOpen() {
        return connection != null;
    }

    public synchronized void close() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ignored) {
                // already closed or busy: the handle is dropped either way
            } finally {
                connection = null;
            }
        }
    }

    /** PRAGMA user_version. */
    public synchronized int getVersion() {
        try (Statement st = conn().createStatement(); ResultSet rs = st.executeQuery("PRAGMA user_version")) {
            return rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException e) {
            throw wrap(e, "PRAGMA user_version");
        }
    }

    /**
     * Registers a scalar function on this connection; numArgs -1 takes any number of arguments.
     */
    public synchronized void addFunction(String name, int numArgs, final Function function) {
        try {
            org.sqlite.Function.create(conn(), name, new org.sqlite.Function() {
                @Override
                protected void xFunc() throws SQLException {
                    final SQLException[] failure = new SQLException[1];
                    function.callback(
                        new Function.Args() {
                            @Override
                            public String getString(int arg) {
                                try {
                                    return value_text(arg);
                                } catch (SQLException e) {
                                    failure[0] = e;
                                    return null;
                                }
                            }
                        },
                        new Function.Result() {
                            @Override
                            public void set(String value) {
                                try {
                                    if (value == null) result(); else result(value);
                                } catch (SQLException e) {
                                    failure[0] = e;
                                }
                            }

                            @Override
                            public void set(byte[] value) {
                                try {
                                    if (value == null) result(); else result(value);
                                } catch (SQLException e) {
                                    failure[0] = e;
                                }
                            }
                        });
                    if (failure[0] != null) throw failure[0];
                }
            }, numArgs, 0);
        } catch (SQLException e) {
            throw wrap(e, "addFunction " + name);
        }
    }

    /** Runs a query with optional bind arguments and returns the whole result as a cursor. */
    public synchronized Cursor query(String sql, Object... bindArgs) {
        try (PreparedStatement ps = conn().prepareStatement(sql)) {
            bindAll(ps, bindArgs);
            if (!ps.execute()) {
                return new MatrixCursor(new String[0], 0);
            }
            try (ResultSet rs = ps.getResultSet()) {
                return toCursor(rs);
            }
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    /** Runs a query whose ? placeholders take selectionArgs as text. */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return query(sql, (Object[]) selectionArgs);
    }

    /** Runs one statement that returns no rows. */
    public synchronized void execSQL(String sql) {
        try (Statement st = conn().createStatement()) {
            st.execute(sql);
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    /** Runs one statement that returns no rows, with bind arguments for its ? placeholders. */
    public synchronized void execSQL(String sql, Object[] bindArgs) {
        try (PreparedStatement ps = conn().prepareStatement(sql)) {
            bindAll(ps, bindArgs);
            ps.execute();
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    /**
     * INSERT INTO table; returns the new rowid, or -1 when the insert fails (as the library does).
     * With no values, nullColumnHack names the column that gets NULL.
     */
    public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
        List<String> keys = new ArrayList<>(values == null ? java.util.Collections.<String>emptySet() : values.keySet());
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table);
        List<Object> args = new ArrayList<>();
        if (keys.isEmpty()) {
            if (nullColumnHack == null) {
                // With no values and no nullColumnHack, this stub inserts a row of column
                // defaults. The library instead writes the null hack into the column list, so the
                // same call fails there and returns -1.
                sql.append(" DEFAULT VALUES");
            } else {
                sql.append(" (").append(nullColumnHack).append(") VALUES (NULL)");
            }
        } else {
            sql.append(" (");
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) sql.append(',');
                sql.append(keys.get(i));
                args.add(values.get(keys.get(i)));
            }
            sql.append(") VALUES (");
            for (int i = 0; i < keys.size(); i++) {
                sql.append(i > 0 ? ",?" : "?");
            }
            sql.append(')');
        }
        try {
            Connection c = conn();
            try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
                bindAll(ps, args.toArray());
                ps.executeUpdate();
            }
            try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT last_insert_rowid()")) {
                return rs.next() ? rs.getLong(1) : -1L;
            }
        } catch (SQLException e) {
            return -1L;
        }
    }

    /** UPDATE table SET values WHERE whereClause; returns the number of rows changed. */
    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (values == null || values.size() == 0) {
            throw new IllegalArgumentException("Empty values");
        }
        List<String> keys = new ArrayList<>(values.keySet());
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) sql.append(',');
            sql.append(keys.get(i)).append("=?");
            args.add(values.get(keys.get(i)));
        }
        if (whereClause != null && !whereClause.isEmpty()) {
            sql.append(" WHERE ").append(whereClause);
        }
        if (whereArgs != null) {
            java.util.Collections.addAll(args, (Object[]) whereArgs);
        }
        try (PreparedStatement ps = conn().prepareStatement(sql.toString())) {
            bindAll(ps, args.toArray());
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw wrap(e, sql.toString());
        }
    }

    private Connection conn() {
        if (connection == null) {
            throw new IllegalStateException("attempt to re-open an already-closed object: SQLiteDatabase: " + path);
        }
        return connection;
    }

    private static void bindAll(PreparedStatement ps, Object[] args) throws SQLException {
        if (args == null) return;
        for (int i = 0; i < args.length; i++) {
            Object v = args[i];
            int idx = i + 1;
            if (v == null) {
                ps.setNull(idx, java.sql.Types.NULL);
            } else if (v instanceof byte[]) {
                ps.setBytes(idx, (byte[]) v);
            } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
                ps.setLong(idx, ((Number) v).longValue());
            } else if (v instanceof Double || v instanceof Float) {
                ps.setDouble(idx, ((Number) v).doubleValue());
            } else if (v instanceof Boolean) {
                ps.setLong(idx, ((Boolean) v) ? 1L : 0L);
            } else {
                ps.setString(idx, v.toString());
            }
        }
    }

    private static Cursor toCursor(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            names[i] = md.getColumnLabel(i + 1);
        }
        MatrixCursor cursor = new MatrixCursor(names);
        while (rs.next()) {
            Object[] row = new Object[n];
            for (int i = 0; i < n; i++) {
                Object v = rs.getObject(i + 1);
                if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    v = ((Number) v).longValue();
                } else if (v instanceof Float) {
                    v = ((Float) v).doubleValue();
                }
                row[i] = v;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static SQLiteException wrap(SQLException e, String sql) {
        return new SQLiteException(e.getMessage() + ", while compiling: " + sql, e);
    }
}
