/*
 * Report record: id, name, group path and active revision id.
 */
package com.melnelor.api.report.dto;

import lombok.Data;

/**
 * 报表
 */
@Data
public class ReportDTO {

    private String id;

    private String name;

    private String groupPath;

    private String revisionId;
}
