/*
 * Stand-in for the app's web service (allappservice.asmx on the .example hosts), which can't be had here:
 * a small HTTP server on loopback that keeps agents, sessions, projects and notifications in memory and
 * answers each AgentApi call from them. The app reaches it through the JVM's http.proxyHost/http.proxyPort.
 */
package service;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AgentService {

    static class Agent {
        String id, key, name, email, mobile, password;
        final JsonArray notifications = new JsonArray();
    }

    private final HttpServer server;
    private final List<Agent> agents = new ArrayList<>();
    private final Map<String, JsonArray> projects = new HashMap<>();

    public AgentService() throws IOException {
        BufferedReader data = new BufferedReader(new InputStreamReader(
                AgentService.class.getResourceAsStream("projects.tsv"), StandardCharsets.UTF_8));
        for (String line; (line = data.readLine()) != null; ) {
            String[] fields = line.split("\t");
            JsonObject project = new JsonObject();
            project.addProperty("name", fields[1]);
            project.addProperty("frameId", fields[2]);
            projects.computeIfAbsent(fields[0], cluster -> new JsonArray()).add(project);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a notification for the agent of that name, as the service's back office would. */
    public synchronized void addNotification(String agentName, String message, String event, String date) {
        JsonArray notifications = find(agentName, null).notifications;
        JsonObject notification = new JsonObject();
        notification.addProperty("notificationId", notifications.size() + 1);
        notification.addProperty("message", message);
        notification.addProperty("event", event);
        notification.addProperty("date", date);
        notification.addProperty("status", 0);
        notifications.add(notification);
    }

    private Agent find(String name, String email) {
        for (Agent agent : agents) {
            if (agent.name.equals(name) || agent.email.equals(email)) return agent;
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        JsonObject answer;
        synchronized (this) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), query);
        }
        byte[] body = (answer == null ? "Unknown method" : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String method, Map<String, String> query) {
        switch (method) {
            case "AgentSignUp": {
                if (find(null, query.get("AgentEmail")) != null) return result("Fail", "This email is already registered");
                Agent agent = new Agent();
                agent.id = String.valueOf(agents.size() + 1);
                agent.name = query.get("AgentName");
                agent.email = query.get("AgentEmail");
                agent.mobile = query.get("AgentMobile");
                agent.password = query.get("Password");
                agents.add(agent);
                return result("Success", "Signed up, please log in");
            }
            case "AgentLogin": {
                Agent agent = find(null, query.get("AgentEmail"));
                if (agent == null || !agent.password.equals(query.get("Password"))) return result("Fail", "Wrong email or password");
                agent.key = UUID.randomUUID().toString();
                JsonObject answer = result("Success", "Logged in");
                answer.addProperty("AgentId", agent.id);
                answer.addProperty("AgentKey", agent.key);
                answer.addProperty("AgentName", agent.name);
                answer.addProperty("AgentEmail", agent.email);
                answer.addProperty("AgentMobile", agent.mobile);
                return answer;
            }
            case "AgentLogout": {
                Agent agent = find(query.get("AgentName"), null);
                if (agent == null || agent.key == null) return result("Fail", "Not logged in");
                agent.key = null;
                return result("Success", "Logged out");
            }
            case "GetProjectsByClustorId": {
                JsonArray list = projects.get(query.get("ClustorId"));
                if (list == null) return result("Fail", "No projects in this cluster");
                JsonObject answer = result("Success", list.size() + " projects");
                answer.add("Projects", list);
                return answer;
            }
            case "GetNotifications": {
                Agent agent = find(query.get("AgentName"), null);
                if (agent == null) return result("Fail", "Unknown agent");
                JsonObject answer = result("Success", agent.notifications.size() + " notifications");
                answer.add("Notifications", agent.notifications);
                return answer;
            }
            case "UpdateAgentProfile": {
                Agent agent = null;
                for (Agent each : agents) {
                    if (each.id.equals(query.get("AgentId")) && each.key != null && each.key.equals(query.get("AgentKey"))) agent = each;
                }
                if (agent == null) return result("Fail", "Agent id and key do not match");
                String value = query.get("Value");
                switch (query.get("Field")) {
                    case "AgentName": agent.name = value; break;
                    case "AgentEmail": agent.email = value; break;
                    case "AgentMobile": agent.mobile = value; break;
                    default: return result("Fail", "Unknown field");
                }
                return result("Success", "Profile updated");
            }
            default:
                return null;
        }
    }

    private static JsonObject result(String result, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", result);
        answer.addProperty("Message", message);
        return answer;
    }
}
