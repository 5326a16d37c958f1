/*
 * Holds the current request's user for each thread. One Spring singleton is shared, but each
 * thread sees only the value it set itself.
 */
package com.itheima.line;

import com.itheima.domain.UserInfo;

import org.springframework.stereotype.Component;

@Component
public class SessionThreadLocal {

    private final ThreadLocal<UserInfo> threadLocal = new ThreadLocal<>();

    public UserInfo get() {
        return threadLocal.get();
    }

    public void set(UserInfo userInfo) {
        threadLocal.set(userInfo);
    }

    public void remove() {
        threadLocal.remove();
    }
}
