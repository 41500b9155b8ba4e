/*
 * Concrete database whose primary and secondary DAOs come from yp2 holders built with bz.u around
 * DaoProvider indexes 0 and 1. b() names three tables and passes empty table and view maps. c()
 * supplies AppDatabaseOpenDelegate. a() and e() report no auto-migrations and no required type
 * converters, and f() maps both DAO classes to ld0.f.
 */
package com.dorneza.photo.compressor.reduce.size.core.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.AppDatabaseOpenDelegate;
import app.DaoProvider;
import app.PrimaryDao;
import app.SecondaryDao;
import o.a52;
import o.bz;
import o.j01;
import o.ld0;
import o.rc0;
import o.yp2;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Index 0 backs getPrimaryDao and index 1 backs getSecondaryDao; the getters' casts fail at
     * runtime if an index yields the other DAO type.
     */
    public final yp2 primaryDao = bz.u(
      new DaoProvider(this, 0));
    public final yp2 secondaryDao = bz.u(
      new DaoProvider(this, 1));

    @Override
    public final j01 b() {
      final LinkedHashMap _tablesMap = new LinkedHashMap<>();
      final LinkedHashMap _viewsMap = new LinkedHashMap<>();
      // The three table names are passed after the two maps, which stay empty here.
      return new j01(this, _tablesMap, _viewsMap, "barrage_messages", "copywriting_items", "compressed_images");
    }

    @Override
    public final rc0 c() {
      return new AppDatabaseOpenDelegate(this);
    }

    @Override
    public final List a(LinkedHashMap autoMigrationSpecs) {
      // A new empty list is returned on every call, whatever specs map is passed in.
      final List _autoMigrations = new ArrayList<>();
      return _autoMigrations;
    }

    @Override
    public final Set e() {
      final Set _requiredTypeConverters = new LinkedHashSet<>();
      return _requiredTypeConverters;
    }

    @Override
    public final LinkedHashMap f() {
      final LinkedHashMap _typeConvertersMap = new LinkedHashMap<>();
      // Both DAO classes map to the same ld0.f value.
      _typeConvertersMap.put(a52.a(PrimaryDao.class), ld0.f);
      _typeConvertersMap.put(a52.a(SecondaryDao.class), ld0.f);
      return _typeConvertersMap;
    }

    @Override
    public final PrimaryDao getPrimaryDao() {
      return (PrimaryDao) primaryDao.getValue();
    }

    @Override
    public final SecondaryDao getSecondaryDao() {
      return (SecondaryDao) secondaryDao.getValue();
    }
}
