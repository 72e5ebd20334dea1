/*
 * Keeps rows per cid in the playlist table of the database returned by LiveHelper.load_db. Each
 * static method opens that database, does one operation and closes it in finally. add either
 * inserts a row or overwrites the oldest row of a full cid, del removes a row by id, and getlist
 * returns a cid's rows as JSON text. Every exception is swallowed: add and del return false, and
 * getlist returns {"suc":-1}.
 */
package com.bratanor.parser;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.aa.playlist.LiveHelper;

public class PlaylistDb {
	/**
	 * Returns true once the insert or update has been issued; the results of db.insert and
	 * db.update are not checked.
	 */
	public static boolean add(String cid, String name, String url) {
        boolean r = false;
        SQLiteDatabase db = null;
        try {
            db = LiveHelper.load_db();
            if (db != null) {
                // Rows are sorted oldest first, so when the cid is full the cursor's first row is
                // the one to overwrite.
                Cursor mc = db.rawQuery("select * from playlist where cid=? order by uptime asc", new String[]{String.valueOf(cid)});
                if (mc != null) {
                    long uptime = LiveHelper.get().currentTimeMillis();
                    int count = mc.getCount();
                    ContentValues vs = new ContentValues();
                    vs.put("cid", cid);
                    vs.put("url", url);
                    vs.put("uptime", uptime);
                    vs.put("name", name);
                    // The cap is reached only at 101 rows. With 100 rows, count > 100 is false and
                    // an insert makes 101. From then on every add overwrites the oldest row, so a
                    // cid stays at 101 rows.
                    if (count > 100 && mc.moveToNext()) {
                        //用新的记录覆盖最老的一条
                        db.update("playlist", vs, "id=?", new String[]{mc.getString(mc.getColumnIndex("id"))});
                        r = true;
                    } else {
                        //添加新的列表
                        db.insert("playlist", null, vs);
                        r = true;
                    }
                    mc.close();
                }
            }
        } catch (Throwable e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return r;
	}
	/**
	 * Returns true when the database opened, even if no row matched id.
	 */
	public static boolean del(String id) {
        boolean r = false;
        SQLiteDatabase db = null;
        try {
            db = LiveHelper.load_db();
            if (db != null) {
                db.delete("playlist", "id=?", new String[]{id});
                r = true;
            }
        } catch (Throwable e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return r;
	}
	/**
	 * Builds {"suc":0,"list":[...]} newest first, with id, name, url and uptime for each row.
	 * Double quotes are stripped from name and url, not escaped. When load_db returns null nothing
	 * is appended, so the result is an empty string.
	 */
	public static String getlist(String cid) {
        StringBuffer r=new StringBuffer(); 
        SQLiteDatabase db = null;
        try {
            db = LiveHelper.load_db();
            if (db != null) {
                r.append("{\"suc\":0,\"list\":[");
                int index=0;
                Cursor mc = db.rawQuery("select * from playlist where cid=? order by uptime desc", new String[]{String.valueOf(cid)});
                if (mc != null) {
                    while (mc.moveToNext()){
                        int id = mc.getInt(mc.getColumnIndex("id"));
                        long uptime = mc.getLong(mc.getColumnIndex("uptime"));
                        String url = mc.getString(mc.getColumnIndex("url"));
                        String name = mc.getString(mc.getColumnIndex("name"));
                        // index counts the items already written, so a comma goes only between
                        // items.
                        if (index > 0) {
                            r.append(",");
                        }
                        // A null name or url throws here. The catch then replaces the partial text
                        // with the error object.
                        r.append("{\"id\":" + id + ",\"name\":\"" + name.replace("\"", "") + "\",\"url\":\"" + url.replace("\"", "") + "\",\"uptime\":" + uptime + "}");
                        index++;
                    }
                    mc.close();
                }
                r.append("]}");
            }
        } catch (Throwable e) {
            // Drops whatever was built so far, so the error object is the whole result.
            r.setLength(0);
            r.append("{\"suc\":-1}");
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return r.toString();
	}
}
