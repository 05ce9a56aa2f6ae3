/*
 * Stand-in for the account server, which can't be had here (see StubServer). Given the app's keys, it undoes the
 * request encoding (DES body, signature header, Basic credentials) and answers
 * POST /api/v3/visitor/login and POST /api/v3/token/refresh with the account protocol's JSON, from the tokens that
 * it issued itself.
 */
package server;

import com.base.http.security.Base64Encoder;
import com.base.http.security.BodyCrypto;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer extends StubServer {

    private final String clientId;
    private final String clientSecret;
    private final String cryptoKey;
    private final String signatureSecret;
    private final long tokenLifetimeSeconds;
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

    public AccountServer(String clientId, String clientSecret, String cryptoKey, String signatureSecret,
                         long tokenLifetimeSeconds) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.cryptoKey = cryptoKey;
        this.signatureSecret = signatureSecret;
        this.tokenLifetimeSeconds = tokenLifetimeSeconds;
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String sent = readBody(exchange);
        String credentials = new String(Base64Encoder.encode(
                (clientId + ":" + clientSecret).getBytes(StandardCharsets.US_ASCII), false, false), StandardCharsets.US_ASCII);
        String signature = exchange.getRequestHeaders().getFirst("X-Signature");
        if (!"POST".equals(exchange.getRequestMethod())
                || !("/api/v3/visitor/login".equals(path) || "/api/v3/token/refresh".equals(path))) {
            answer(exchange, 404, "text/plain", "");
        } else if (!("Basic " + credentials).equals(exchange.getRequestHeaders().getFirst("Authorization"))
                || !BodyCrypto.sign(sent, signatureSecret).equals(signature)) {
            reply(exchange, 401, "FAIL", "bad credentials or signature", null);
        } else {
            String plain = "des".equals(exchange.getRequestHeaders().getFirst("X-Crypto"))
                    ? BodyCrypto.decrypt(sent, cryptoKey) : sent;
            JSONObject request = new JSONObject(plain);
            JSONObject device = request.optJSONObject("device");
            if ("/api/v3/token/refresh".equals(path)) {
                if (refreshTokens.remove(request.optString("refresh_token"))) {
                    reply(exchange, 200, "SUCCESS", "ok", issueToken());
                } else {
                    reply(exchange, 401, "FAIL", "unknown refresh token", null);
                }
            } else if (device == null || device.optString("did").isEmpty()) {
                reply(exchange, 400, "INVALID_PARAM", "device.did is missing", null);
            } else {
                reply(exchange, 200, "SUCCESS", "ok", issueToken());
            }
        }
    }

    private JSONObject issueToken() throws Exception {
        String refreshToken = "rt-" + UUID.randomUUID();
        refreshTokens.add(refreshToken);
        return new JSONObject().put("access_token", "at-" + UUID.randomUUID())
                .put("refresh_token", refreshToken).put("expires_in", tokenLifetimeSeconds);
    }

    private static void reply(HttpExchange exchange, int status, String code, String message, JSONObject token)
            throws Exception {
        JSONObject body = new JSONObject()
                .put("error_result", new JSONObject().put("error_code", code).put("error_msg", message));
        if (token != null) {
            body.put("token", token);
        }
        answer(exchange, status, "application/json", body.toString());
    }
}
