package com.lanbedex.dm.framework.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONClient;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Keeps the placement clients the server listed, each as its raw JSON text, in the shared
 * preferences. Nothing stored means not loaded yet, which differs from an empty set.
 */
public class PlacementClientLoader {

    private static final String KEY_PLACEMENT_CLIENTS = "placementClients";

    private final Context context;
    private final SharedPreferences sharedPreferences;
    private final LanbedexSharedPreferences lanbedexSharedPreferences;

    @Inject
    public PlacementClientLoader(Context context, SharedPreferences sharedPreferences,
            LanbedexSharedPreferences lanbedexSharedPreferences) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.lanbedexSharedPreferences = lanbedexSharedPreferences;
    }

    /**
     * Replaces the stored clients.
     */
    public void set(Set<String> placementClients) {
        sharedPreferences.edit().putStringSet(KEY_PLACEMENT_CLIENTS, new HashSet<>(placementClients)).apply();
    }

    public boolean isLoaded() {
        return sharedPreferences.contains(KEY_PLACEMENT_CLIENTS);
    }

    /**
     * The stored clients, each inserted locally in its own transaction as a search result is.
     */
    public List<Client> get() {
        Set<String> placementClients = sharedPreferences.getStringSet(KEY_PLACEMENT_CLIENTS, new HashSet<String>());
        Gson gson = new Gson();
        List<Client> clients = new ArrayList<>();
        for (String placementClient : placementClients) {
            JSONClient jsonClient = gson.fromJson(placementClient, JSONClient.class);
            clients.add(Transaction.get(new Transaction.Getter<Client>() {
                @Override
                public Client get() throws Exception {
                    return jsonClient.insertClient(context, false, lanbedexSharedPreferences);
                }
            }));
        }
        return clients;
    }
}
