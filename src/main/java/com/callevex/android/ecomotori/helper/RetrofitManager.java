/*
 * Lazily builds one Retrofit REST adapter over an OkHttp 3 client and keeps the IStationResource
 * it creates in a static field, so callers of getStationResource share it after the first call.
 */
package com.callevex.android.ecomotori.helper;

import com.callevex.android.ecomotori.api.IStationResource;
import com.callevex.android.ecomotori.api.Ok3Client;
import com.callevex.android.ecomotori.config.Config;

import okhttp3.OkHttpClient;

import retrofit.RestAdapter;

public class RetrofitManager
{
  private static IStationResource stationResource;

  private static void initStationResource()
  {
    final RestAdapter.Builder restAdapter = new RestAdapter.Builder();

    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .build();
    restAdapter.setClient(new Ok3Client(okHttpClient));

    restAdapter.setEndpoint(Config.endpoint("https://app.stations.example/restfull/index.php"));
    // Logging is off, so requests and responses are not written to the log.
    restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);
    stationResource = restAdapter.build().create(IStationResource.class);
  }

  public static IStationResource getStationResource()
  {
    if (stationResource == null)
    {
      initStationResource();
    }
    return stationResource;
  }
}
