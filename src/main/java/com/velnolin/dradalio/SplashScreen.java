/*
 * Startup screen. It first clears the app's root file directory. On the first run with no
 * update_after_db_change flag, it deletes the old operatorManager.sqlite3 database and stores a
 * ts_country value. After 4 seconds it copies the bundled asset files and the bundled database,
 * and starts a background country update if the device is online. After 3 more seconds it opens
 * OperatorActivity for the SIM's country when that country is in the database, and CountryActivity
 * otherwise.
 */
package com.velnolin.dradalio;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.jalvadex.classes.BaseActivity;
import com.jalvadex.classes.ConstantsClass;
import com.jalvadex.classes.FileUtils;
import com.jalvadex.handler.CountryHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import dradalio.db.Countries;

public class SplashScreen extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Runs on every launch, before the delayed asset copy below.
        FileUtils.deleteRootDir(FileUtils.getRootFile(this));
        // The flag is saved before the deletion is attempted, so a failed deletion is only logged
        // and is not tried again on later launches.
        if (objSaveData.isExist("update_after_db_change") == false) {
            objSaveData.saveString("update_after_db_change", "alreadyUpdated");
            try {
                deleteDatabase("operatorManager.sqlite3");
            } catch (Exception e) {
                Log.e("Indeleting old database", e.getMessage());
            }
            objSaveData.saveString("ts_country", "1450012293");
        }
        // The first-run branch above has already stored a value, so this one applies only when the
        // flag existed but ts_country did not.
        if (objSaveData.isExist("ts_country") == false)
            objSaveData.saveString("ts_country", "1523626289");
        Handler handler = new Handler();
        // The Handler is created on the main thread, so the asset and database copies run there
        // after the 4000 ms delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                copyAssetsFiles();
                isDBExist();
            }
        }, 4000);
    }
    /**
     * Treats a database with two or fewer countries as out of date: it deletes the file and copies
     * the bundled one again. A database with 3 or more countries is kept.
     */
    private void checkOldDataBase(){
        ArrayList<Countries> _countArr = db.getAllCountries(null, null);
        if (_countArr.size() <= 2) {
            String outFileName = getDatabasePath("DradaLio.sqlite").getPath();
            File f = new File(outFileName);
            if (f.exists()) {
                    f.delete();
                    copyDataBase("DradaLio.sqlite");
            }
        }
    }

    /**
     * Copies the bundled database when none exists, and otherwise checks the existing one. The
     * background fetch and the move-on timer start in both cases.
     */
    private void isDBExist(){
        String outFileName = getDatabasePath("DradaLio.sqlite").getPath();
        File f = new File(outFileName);
        if (!f.exists()) {
            // Creates the databases folder first, because createNewFile in copyDataBase fails when
            // the parent directory does not exist.
            f.getParentFile().mkdirs();
            copyDataBase("DradaLio.sqlite");
        } else {
            checkOldDataBase();
        }
        getDbData();
        startToMoveNext();
    }


    public void getDbData() {
        if (this.isInternetOn() == true) {
            // CountryHandler runs on its own thread so the splash timer is not held up; it is
            // skipped when there is no connection.
            final Thread t = new Thread(new CountryHandler(this.getApplicationContext()) {
            });
            t.start();
        }
    }

    private void startToMoveNext() {
        // Waits 3000 ms on a background thread, then calls moveToNext. The call is in finally, so
        // it happens even if the sleep is interrupted.
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                } catch (Exception e) {
                } finally {
                    moveToNext();
                }
            }
        };
        splashThread.start();
    }

    private void copyDataBase(String DB_NAME) {
        String DB_PATH;
        // From API 17 the path comes from the app's dataDir; older versions use the fixed
        // /data/data path. Both should point to the folder that getDatabasePath uses in isDBExist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = this.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + getPackageName() + "/databases/";
        }
        Log.i("Database", "New database is being copied to device!");
        byte[] buffer = new byte[1024];
        OutputStream myOutput = null;
        int length;
        try {
            InputStream myInput = getAssets().open(DB_NAME);
            File f = new File(DB_PATH + DB_NAME);
            f.createNewFile();
            myOutput = new FileOutputStream(f);
            // Copies in 1024-byte chunks until read returns -1 at end of stream (or 0).
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.close();
            myOutput.flush();
            myInput.close();
            Log.i("Database", "New database has been copied to device!");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void moveToNext() {
        // An ID above 0 means the SIM's country is in the database. Only COUNTRY_POSITION is
        // passed, so OperatorActivity reads the country code from the SIM when it needs it.
        int countryId = getCountryId();
        if (countryId > 0) {
            Intent _opData = new Intent(SplashScreen.this, OperatorActivity.class);
            _opData.putExtra(ConstantsClass.COUNTRY_POSITION, "" + countryId);
            startActivity(_opData);
            finish();
        } else {
            Intent i = new Intent(SplashScreen.this, CountryActivity.class);
            startActivity(i);
            finish();
        }

    }

    /**
     * Same lookup as OperatorActivity.getCountryId: the first country whose code equals the
     * uppercased SIM code, or 0 when none does.
     */
    private int getCountryId() {
        String code = getCountryCode().toUpperCase();
        int countryId = 0;
        String whereClause = "code='" + code + "'";
        ArrayList<Countries> _countArr = db.getAllCountries(whereClause, null);

        if (_countArr.size() > 0) {
            countryId = _countArr.get(0).getCountryID();
        }
        return countryId;
    }

    private void copyAssetsFiles() {
        AssetManager assetManager = getAssets();

        String[] files = null;
        try {
            // Lists the files in the "dradalio" asset folder; on failure files stays null.
            files = assetManager.list("dradalio");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        for (String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open("dradalio/" + filename);
                // A null result is treated as the file already being present, so that asset is
                // left as it is and not overwritten.
                File outFile = FileUtils.createNewFile(this, filename);

                if (outFile != null) {
                    out = new FileOutputStream(outFile);
                    copyFile(in, out);
                    out.flush();
                    out.close();
                } else
                    Log.d("asd", "Files allready exist..." + filename);

                in.close();
            } catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }
        }
    }

    /**
     * Copies until end of stream but leaves both streams open; the caller flushes and closes them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        Log.d("asd", "Copies file");
    }


}
