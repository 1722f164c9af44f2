/*
 * One page of rows plus the total match count across all pages.
 */
package com.melnelor.common.db.criteria;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 分页查询结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryResult<T> {

    private long total;

    private List<T> rows;
}
