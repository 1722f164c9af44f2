/*
 * Paging request defaulting to page 1 of 10 rows, plus string filter parameters.
 */
package com.melnelor.common.db.criteria;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 分页查询条件
 */
@Data
public class QueryFilter {

    private int pageNo = 1;

    private int pageSize = 10;

    private Map<String, String> params = new HashMap<>();
}
