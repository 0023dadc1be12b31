/*
 * Retrofit 1 builds the implementation from these annotations. The path and query names are the
 * ones the server reads, such as carburante for the fuel id and raggio for the radius. A method
 * that returns a value blocks the calling thread, while a method ending in a Callback returns at
 * once.
 */
package com.callevex.android.ecomotori.api;

import com.callevex.android.ecomotori.model.NewStationRequest;
import com.callevex.android.ecomotori.model.ResponseStationDetails;
import com.callevex.android.ecomotori.model.ResponseStations;
import com.callevex.android.ecomotori.model.UpdatePriceBody;
import com.callevex.android.ecomotori.model.UpdateTimesBody;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The stations REST server. fetchStations is synchronous, for RequestStationTask's background
 * thread; the others answer on the main thread through their Callback.
 */
public interface IStationResource {

    /**
     * page and limit pick one slice of the results; AppTest asks for page 1 with limit 100 and
     * radius 200.
     */
    @GET("/distributori")
    ResponseStations fetchStations(@Query("carburante") int fuelId, @Query("lat") String latitude,
                                   @Query("lng") String longitude, @Query("pagina") int page,
                                   @Query("limite") int limit, @Query("raggio") int radius);

    /**
     * The free-text place goes out as luogo; EcoApplication sends typed addresses here.
     */
    @GET("/distributori/cerca")
    void searchStations(@Query("luogo") String place, @Query("carburante") int fuelId,
                        @Query("raggio") int radius, Callback<ResponseStations> callback);

    @GET("/distributori/{id}")
    void fetchStationDetails(@Path("id") int stationId, @Query("carburante") int fuelId,
                             Callback<ResponseStationDetails> callback);

    /**
     * Callback<Object> ignores the shape of the reply, so callers can only tell success from
     * failure.
     */
    @POST("/distributori/nuovi")
    void createStation(@Body NewStationRequest request, Callback<Object> callback);

    /**
     * Both the station and the fuel are in the path, so each call updates the price of one fuel at
     * one station.
     */
    @POST("/distributori/{id}/prezzi/{carburante}")
    void updatePrice(@Path("id") int stationId, @Path("carburante") int fuelId,
                     @Body UpdatePriceBody body, Callback<Object> callback);

    @POST("/distributori/{id}/orari")
    void updateTimes(@Path("id") int stationId, @Body UpdateTimesBody body, Callback<Object> callback);
}
