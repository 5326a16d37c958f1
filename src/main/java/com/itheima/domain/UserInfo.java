/*
 * User record read from user_info; LoginInterceptor also builds it from JWT claims.
 */
package com.itheima.domain;

import lombok.Data;

@Data
public class UserInfo {

    private String username;
    private String name;
}
