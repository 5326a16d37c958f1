/*
 * Reads one user_info row by username; MyBatis gives null when no row matches.
 */
package com.itheima.dao;

import com.itheima.domain.UserInfo;

import org.apache.ibatis.annotations.Select;

public interface UserInfoDao {

    @Select("SELECT * FROM user_info WHERE username = #{username}")
    UserInfo findOne(String username);
}
