/*
 * Opens the app's private SQLite file and derives table schemas from model classes by reflection.
 * columns decides which fields become columns. createTable here and BaseBo's reads and writes all
 * use it, so they agree on the column list. createTable must run for a class before BaseBo touches
 * its table.
 */
package com.rc.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local SQLite database: one table per model class, named after the class, with a
 * column for each of its fields (static, list and map fields left out).
 */
public class DBBase {
	static final String DBNAME = "ixiyi.db";
	private Context context;

	public DBBase(Context context) {
		this.context = context;
	}

	static SQLiteDatabase open(Context context) {
		return context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
	}

	static List<Field> columns(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		// Includes inherited fields, so fields declared in a base class such as EntityBase become
		// columns too; stopping at Object keeps its own fields out.
		for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				if (Modifier.isStatic(f.getModifiers()) || List.class.isAssignableFrom(t)
						|| java.util.Map.class.isAssignableFrom(t)) {
					continue;
				}
				// Made accessible here so BaseBo can read and set private model fields.
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	/** Creates the tables that do not exist yet; safe to run at every start. */
	public void createTable(List<Class<?>> classes) {
		SQLiteDatabase db = open(context);
		try {
			for (Class<?> cls : classes) {
				// IF NOT EXISTS makes repeated runs harmless, but a table created earlier keeps
				// its old columns when a field is later added to the class.
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
						.append(cls.getSimpleName()).append(" (");
				List<Field> fields = columns(cls);
				for (int i = 0; i < fields.size(); i++) {
					Class<?> t = fields.get(i).getType();
					sql.append(i > 0 ? ", " : "").append(fields.get(i).getName())
							.append(t == int.class || t == long.class || t == boolean.class ? " INTEGER"
									: t == float.class || t == double.class ? " REAL" : " TEXT");
				}
				db.execSQL(sql.append(")").toString());
			}
		} finally {
			db.close();
		}
	}
}
