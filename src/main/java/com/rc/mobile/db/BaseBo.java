/*
 * Stores model objects in the app's SQLite database, with DBBase supplying the connection and the
 * field list. Queries use the class's simple name as the table and a map of column-equals-value
 * pairs. Rows become new instances by matching column names to field names. Each call opens the
 * database and closes it before returning, so no connection is held between calls.
 */
package com.rc.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps the model classes to their tables (see DBBase). The context is only stored here and used
 * when a method runs.
 */
public class BaseBo {
	private Context context;

	public BaseBo(Context context) {
		this.context = context;
	}

	public List<?> search(Class<?> cls) {
		return search(cls, null, null);
	}

	public List<?> search(Class<?> cls, Map<String, String> where) {
		return search(cls, where, null);
	}

	/** Rows whose columns equal every entry of where (all rows for null), as instances of cls. */
	public List<?> search(Class<?> cls, Map<String, String> where, String orderBy) {
		List<Object> list = new ArrayList<Object>();
		List<String> args = new ArrayList<String>();
		// The table is the class's simple name, so two model classes with the same simple name in
		// different packages share one table.
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(cls.getSimpleName());
		if (where != null && !where.isEmpty()) {
			String and = " WHERE ";
			for (Map.Entry<String, String> e : where.entrySet()) {
				// Values are bound as ? arguments and the keys are written in as column names,
				// joined with AND in the map's iteration order. Example: {name=city} gives SELECT
				// * FROM GlobalConfig WHERE name = ? with args [city].
				sql.append(and).append(e.getKey()).append(" = ?");
				args.add(e.getValue());
				and = " AND ";
			}
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		SQLiteDatabase db = DBBase.open(context);
		try {
			Cursor cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]));
			List<Field> fields = DBBase.columns(cls);
			while (cursor.moveToNext()) {
				// Model classes need a no-argument constructor that newInstance can reach;
				// otherwise the failure surfaces as a RuntimeException.
				Object row = cls.newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(f.getName());
					// A field with no matching column or a NULL value keeps its default, e.g. 0
					// for int or null for String.
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == int.class) {
						f.setInt(row, cursor.getInt(i));
					} else if (t == long.class) {
						f.setLong(row, cursor.getLong(i));
					} else if (t == boolean.class) {
						// Booleans come back from the integers saveList writes, any non-zero value
						// being true.
						f.setBoolean(row, cursor.getInt(i) != 0);
					} else if (t == float.class) {
						f.setFloat(row, cursor.getFloat(i));
					} else if (t == double.class) {
						f.setDouble(row, cursor.getDouble(i));
					} else if (t == String.class) {
						// Fields of any other type, boxed numbers included, are left at their
						// default.
						f.set(row, cursor.getString(i));
					}
				}
				list.add(row);
			}
			cursor.close();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			// In finally so the database is closed even when a reflective failure is rethrown.
			db.close();
		}
		return list;
	}

	/** The first row matching where, or null. */
	public Object searchByClass(Class<?> cls, Map<String, String> where) {
		List<?> list = search(cls, where, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public void delete(Class<?> cls) {
		delete(cls, null);
	}

	public void delete(Class<?> cls, Map<String, String> where) {
		List<String> args = new ArrayList<String>();
		StringBuilder clause = new StringBuilder();
		if (where != null) {
			for (Map.Entry<String, String> e : where.entrySet()) {
				// The first entry gets no AND in front. A null or empty map leaves the clause
				// empty, and the null clause then makes SQLiteDatabase.delete remove every row.
				clause.append(clause.length() > 0 ? " AND " : "").append(e.getKey()).append(" = ?");
				args.add(e.getValue());
			}
		}
		SQLiteDatabase db = DBBase.open(context);
		try {
			db.delete(cls.getSimpleName(), clause.length() > 0 ? clause.toString() : null,
					args.toArray(new String[0]));
		} finally {
			db.close();
		}
	}

	/** Inserts each element as a new row of its class's table; a null list saves nothing. */
	public void saveList(List<?> list) {
		if (list == null) {
			return;
		}
		SQLiteDatabase db = DBBase.open(context);
		try {
			for (Object row : list) {
				ContentValues values = new ContentValues();
				for (Field f : DBBase.columns(row.getClass())) {
					Object v = f.get(row);
					// Booleans become "1" or "0" to match search, other values their toString,
					// e.g. 3.5f becomes "3.5"; SQLite converts such text to the column's INTEGER
					// or REAL affinity, and null stays NULL.
					values.put(f.getName(), v == null ? null : v instanceof Boolean
							? ((Boolean) v ? "1" : "0") : v.toString());
				}
				// Always adds a row: createTable declares no key, so saving the same object twice
				// gives two rows.
				db.insert(row.getClass().getSimpleName(), null, values);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
	}
}
