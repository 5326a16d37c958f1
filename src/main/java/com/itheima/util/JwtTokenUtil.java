/*
 * Issues and verifies HMAC-signed JWTs with one key for the whole process. generateTokenUser sets
 * an id, the caller's claims and an expiry; parseToken checks the signature and expiry and returns
 * the claims.
 */
package com.itheima.util;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.util.Date;
import java.util.Map;

import javax.crypto.SecretKey;

public class JwtTokenUtil {

    /**
     * hmacShaKeyFor picks the HMAC algorithm from the key length; getBytes uses the platform's
     * default charset.
     */
    private static final SecretKey KEY = Keys.hmacShaKeyFor("red-packet-service-token-signing-key".getBytes());

    /**
     * ttlMillis is added to the current time, so 3600000 gives a token that expires an hour from
     * now.
     */
    public static String generateTokenUser(String id, Map<String, Object> claims, long ttlMillis) throws Exception {
        return Jwts.builder().id(id).claims(claims)
                .expiration(new Date(System.currentTimeMillis() + ttlMillis)).signWith(KEY).compact();
    }

    public static Claims parseToken(String token) {
        // Throws a JwtException subtype for a bad signature or an expired token, and
        // IllegalArgumentException for null or empty input.
        return Jwts.parser().verifyWith(KEY).build().parseSignedClaims(token).getPayload();
    }
}
