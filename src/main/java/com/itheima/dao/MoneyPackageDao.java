/*
 * Finds one package with status 0 and sets a package's status to 1 by id.
 */
package com.itheima.dao;

import com.itheima.domain.MoneyPackage;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface MoneyPackageDao {

    /**
     * With no ORDER BY, the database picks which pending row comes back; MyBatis gives null when
     * there is none.
     */
    @Select("SELECT * FROM money_package WHERE status = 0 LIMIT 1")
    MoneyPackage findOne();

    @Update("UPDATE money_package SET status = 1 WHERE id = #{id}")
    void modify(Integer id);
}
