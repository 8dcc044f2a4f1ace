// Stand-in for ActiveAndroid's Configuration: database name plus the model classes named in the manifest's AA_MODELS meta-data.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class Configuration {
    final Context context;
    final String databaseName;
    final List<Class<? extends Model>> modelClasses;

    private Configuration(Context context, String databaseName, List<Class<? extends Model>> modelClasses) {
        this.context = context;
        this.databaseName = databaseName;
        this.modelClasses = modelClasses;
    }

    public static class Builder {
        private final Context context;
        private String databaseName;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        /** Reads AA_MODELS, a comma-separated list of class names, from the application's meta-data. */
        @SuppressWarnings("unchecked")
        public Configuration create() {
            List<Class<? extends Model>> models = new ArrayList<Class<? extends Model>>();
            try {
                // Without AA_MODELS meta-data this throws in this stub, unlike ActiveAndroid,
                // which then scans the app for Model classes.
                String names = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("AA_MODELS");
                for (String name : names.split(",")) {
                    models.add((Class<? extends Model>) Class.forName(name.trim(), false, context.getClassLoader()));
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // databaseName stays null unless it was set, unlike ActiveAndroid, which falls back to
            // AA_DB_NAME meta-data, then Application.db.
            return new Configuration(context, databaseName, models);
        }
    }
}
