/*
 * Contract for looking up a user by a name value.
 */
package com.itheima.service;

import com.itheima.domain.UserInfo;

public interface UserInfoService {

    UserInfo get(String name);
}
