/*
 * One manager wraps one SQLite database file; open must run before getAllCities or searchCities,
 * which both go through query and map each row to a CityDb. open makes sure the file exists by
 * copying it from the assets, creates the city table if absent, and fills it from city.json only
 * while it has no rows. Results are ordered by pinyin.
 */
package com.quadefen.multipro.city;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadefen.multipro.city.entity.CityDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the local city table (name, pinyin, code). open() copies the bundled database from the
 * assets on first use; without one the table is filled from the cities of assets/city.json.
 */
public class CityDbManager {
    private static final String DB_NAME = "china_cities.db";
    private static final String TABLE = "city";

    private Context context;
    private SQLiteDatabase db;

    public CityDbManager(Context context) {
        this.context = context;
    }

    public void open() {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            // The database directory may not exist yet on first run.
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } catch (Exception e) {
                // If the asset is missing or the copy fails, the partial file is deleted so
                // openOrCreateDatabase starts from an empty database and the city.json fill takes
                // over.
                file.delete();
            }
        }
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // A bundled database that already has the table is left as it is; a new file gets the
        // three text columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (name TEXT, pinyin TEXT, code TEXT)");
        // Filling only an empty table keeps later opens from inserting duplicates.
        if (DatabaseUtils.queryNumEntries(db, TABLE) == 0) {
            fillFromCityJson();
        }
    }

    // 没有打包的城市库时，用 assets/city.json 中的城市建表
    private void fillFromCityJson() {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8")) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement province : root.getAsJsonArray("provinces")) {
                for (JsonElement c : province.getAsJsonObject().getAsJsonArray("cities")) {
                    JsonObject city = c.getAsJsonObject();
                    // Expects provinces, each with a cities array of objects holding city and
                    // cityid; a missing pinyin is stored as an empty string.
                    db.execSQL("INSERT INTO " + TABLE + " (name, pinyin, code) VALUES (?, ?, ?)", new Object[]{
                            city.get("city").getAsString(), city.has("pinyin") ? city.get("pinyin").getAsString() : "",
                            city.get("cityid").getAsString()});
                }
            }
        } catch (Exception e) {
            // An error stops the fill; rows inserted before it remain, and since the table is then
            // not empty, later opens do not refill it.
            e.printStackTrace();
        }
    }

    public List<CityDb> getAllCities() {
        // Cities stored with an empty pinyin sort first.
        return query("SELECT name, pinyin, code FROM " + TABLE + " ORDER BY pinyin", null);
    }

    public List<CityDb> searchCities(String keyword) {
        // Substring match on name or pinyin; e.g. the keyword bei becomes %bei%, and an empty
        // keyword matches every row.
        String like = "%" + keyword + "%";
        return query("SELECT name, pinyin, code FROM " + TABLE + " WHERE name LIKE ? OR pinyin LIKE ? ORDER BY pinyin",
                new String[]{like, like});
    }

    private List<CityDb> query(String sql, String[] args) {
        List<CityDb> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // Column indexes follow the select order: name, pinyin, code.
            result.add(new CityDb(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return result;
    }
}
