package com.lantatix.stub;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the real-name identity service, which can't be had here: a small HTTP server on
 * this machine that answers IdentityVerifier's form (id_no, name) from a registry file of
 * "ID number,name" lines. resp_code "1": the pair is registered; "0": the ID is registered under
 * another name; "2": the ID is unknown. Start it with startDefault(); ApiConfig's default address points
 * at DEFAULT_PORT.
 */
public class IdentityService extends NanoHTTPD {
    public static final int DEFAULT_PORT = 60303;
    private final Map<String, String> namesById = new HashMap<>();

    public IdentityService(int port, String registryPath) throws IOException {
        super("127.0.0.1", port);
        for (String line : Files.readAllLines(Paths.get(registryPath), StandardCharsets.UTF_8)) {
            String[] pair = line.split(",");
            if (pair.length == 2 && !line.startsWith("#")) {
                namesById.put(pair[0].trim(), pair[1].trim());
            }
        }
    }

    /**
     * Serves stubs/identity-registry.txt (or the file that "identity.registry" names) on
     * DEFAULT_PORT.
     */
    public static IdentityService startDefault() throws IOException {
        IdentityService service = new IdentityService(DEFAULT_PORT, System.getProperty("identity.registry", "stubs/identity-registry.txt"));
        service.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return service;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() != Method.POST) {
            return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "POST a form");
        }
        try {
            session.parseBody(new HashMap<String, String>());
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
        }
        String registered = namesById.get(session.getParms().get("id_no"));
        Map<String, String> verdict = new LinkedHashMap<>();
        if (registered == null) {
            verdict.put("resp_code", "2");
            verdict.put("resp_message", "身份证号不存在");
        } else if (registered.equals(session.getParms().get("name"))) {
            verdict.put("resp_code", "1");
            verdict.put("resp_message", "认证通过");
        } else {
            verdict.put("resp_code", "0");
            verdict.put("resp_message", "姓名与身份证号不一致");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 1);
        body.put("msg", "success");
        body.put("data", verdict);
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", new Gson().toJson(body));
    }
}
