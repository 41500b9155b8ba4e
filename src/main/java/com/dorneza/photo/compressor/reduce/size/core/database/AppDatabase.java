/*
 * Abstract database that declares the two DAO accessors, which AppDatabase_Impl fills in.
 */
package com.dorneza.photo.compressor.reduce.size.core.database;

import app.PrimaryDao;
import app.SecondaryDao;
import o.u72;

/**
 * 由 Room 处理弹幕历史与复用文案持久化的应用数据库。
 */
public abstract class AppDatabase extends u72 {
	public abstract PrimaryDao getPrimaryDao();

	public abstract SecondaryDao getSecondaryDao();
}
