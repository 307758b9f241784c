/*
 * Declares the web service's agent calls for Retrofit. Each is an HTTP GET whose parameters are
 * added to the adapter's endpoint as query strings. Each call returns at once and answers later
 * through a Callback with the raw JSON object.
 */
package info.rsr.avrs.api;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface AgentApi {

    @GET("/GetProjectsByClustorId")
    void getProjects(@Query("ClustorId") int clustorId, Callback<JsonObject> callback);

    @GET("/AgentSignUp")
    void signUp(@Query("AgentName") String name, @Query("Password") String password, @Query("AgentEmail") String email,
                @Query("AppName") String appName, @Query("AgentMobile") String phone, @Query("ClustorId") int clustorId,
                Callback<JsonObject> callback);

    @GET("/AgentLogin")
    void login(@Query("AgentEmail") String email, @Query("Password") String password, @Query("ClustorId") int clustorId,
               Callback<JsonObject> callback);

    /**
     * Here and in updateAgentProfile ClustorId is a String, while the other calls take an int;
     * both are sent as the same query text.
     */
    @GET("/AgentLogout")
    void logout(@Query("AgentName") String name, @Query("ClustorId") String clustorId, Callback<JsonObject> callback);

    @GET("/GetNotifications")
    void getNotifications(@Query("AgentName") String name, @Query("ClustorId") int clustorId, Callback<JsonObject> callback);

    @GET("/UpdateAgentProfile")
    void updateAgentProfile(@Query("Field") String field, @Query("Value") String value, @Query("AgentId") String agentId,
                            @Query("AgentKey") String agentKey, @Query("ClustorId") String clustorId, Callback<JsonObject> callback);
}
