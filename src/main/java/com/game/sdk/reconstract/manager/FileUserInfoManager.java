/*
 * Keeps logged-in users in a JSON array file in app-private storage, oldest first, with at most
 * one entry per uid. Saving rewrites the whole file with the saved user moved to the end, so the
 * last element is always the latest login. Reads and writes both go through getUserList, so each
 * save reparses the file.
 */
package com.game.sdk.reconstract.manager;

import android.util.Log;

import com.game.sdk.GMSDK;
import com.game.sdk.reconstract.model.User;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class FileUserInfoManager {
    private static final String TAG = "FileUserInfoManager";
    private static final FileUserInfoManager mInstance = new FileUserInfoManager();

    public static FileUserInfoManager getInstance() {
        return mInstance;
    }

    private File getFile() {
        return new File(GMSDK.getApplication().getFilesDir(), "gm_users.json");
    }

    /**
     * The \\A delimiter reads the whole file as one token. A missing, empty or malformed file is
     * only logged and yields an empty list. A bad entry keeps the users parsed before it.
     */
    public List<User> getUserList() {
        List<User> users = new ArrayList<>();
        try (Scanner in = new Scanner(getFile(), "UTF-8")) {
            JSONArray array = new JSONArray(in.useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                users.add(new User(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.i(TAG, "no saved users " + e);
        }
        return users;
    }

    public User getLastUser() {
        List<User> users = getUserList();
        // Null when nothing is saved.
        return users.isEmpty() ? null : users.get(users.size() - 1);
    }

    public void saveUser(User user) {
        try {
            JSONArray array = new JSONArray();
            for (User saved : getUserList()) {
                // Drops the earlier entry with the same uid. For example, saved [a, b] plus b
                // gives [a, b], and plus a gives [b, a].
                if (!saved.uid.equals(user.uid)) {
                    array.put(saved.toJson());
                }
            }
            array.put(user.toJson());
            // FileOutputStream truncates the file, so it holds only the new array. Any failure is
            // only logged.
            try (FileOutputStream out = new FileOutputStream(getFile())) {
                out.write(array.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            Log.i(TAG, "saveUser " + e);
        }
    }
}
