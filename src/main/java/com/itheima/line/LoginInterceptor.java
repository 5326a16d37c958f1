/*
 * Guards /mlog/list. The same bean registers itself as an MVC interceptor for that path only and
 * reads a signed JWT from the Authorization header. It stores the username and name claims as a
 * UserInfo in SessionThreadLocal, where handlers on that path can read it. afterCompletion clears
 * the value so a pooled thread does not carry it into a later request.
 */
package com.itheima.line;

import com.itheima.domain.UserInfo;
import com.itheima.util.JwtTokenUtil;

import io.jsonwebtoken.Claims;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Component
public class LoginInterceptor implements HandlerInterceptor, WebMvcConfigurer {

    @Autowired
    private SessionThreadLocal sessionThreadLocal;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Only this path is checked, so /mlog/top, /login and /user run without a token.
        registry.addInterceptor(this).addPathPatterns("/mlog/list");
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        try {
            // The raw header value goes to the parser with no prefix removed, so the header must
            // hold the bare token.
            Claims claims = JwtTokenUtil.parseToken(request.getHeader("Authorization"));
            UserInfo userInfo = new UserInfo();
            // A claim that is absent comes back as null rather than failing.
            userInfo.setUsername(claims.get("username", String.class));
            userInfo.setName(claims.get("name", String.class));
            sessionThreadLocal.set(userInfo);
            return true;
        } catch (RuntimeException e) {
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            return false;
        }
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        sessionThreadLocal.remove();
    }
}
