/*
 * Declares the report service's HTTP contract through Spring MVC mapping annotations, and an
 * implementing @RestController inherits them beneath its own base path. Scalar and array arguments
 * bind as request parameters, even on POST, while filters, revisions and preview parameters travel
 * as JSON bodies.
 */
package com.melnelor.api.report.remote;

import com.melnelor.api.report.dto.ReportDTO;
import com.melnelor.api.report.dto.ReportRevisionDTO;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.data.Result;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 报表远程服务
 */
public interface ReportRemoteService {

    @PostMapping("/searchReport")
    QueryResult<ReportDTO> searchReport(@RequestBody QueryFilter queryFilter);

    /**
     * Lacks a leading slash; Spring MVC inserts one when joining it to a class-level path such as
     * /report.
     */
    @GetMapping("getGroupPaths")
    List<String> getGroupPaths();

    @GetMapping("/getReportById")
    ReportDTO getReportById(@RequestParam("reportId") String reportId);

    /**
     * Array parameters accept comma-separated values: reportIds=r1,r2 binds as two ids.
     */
    @PostMapping("/removeReportByIds")
    Result removeReportByIds(@RequestParam("reportIds") String[] reportIds);

    @GetMapping("/listReportRevisionByReportIds")
    List<ReportRevisionDTO> listReportRevisionByReportIds(@RequestParam("reportIds") String[] reportIds);

    @GetMapping("/listReportRevisionByReportId")
    List<ReportRevisionDTO> listReportRevisionByReportId(@RequestParam("reportId") String reportId);

    @GetMapping("/getReportRevisionById")
    ReportRevisionDTO getReportRevisionById(@RequestParam("reportRevisionId") String reportRevisionId);

    @PostMapping("/removeReportRevisionByIds")
    Result removeReportRevisionByIds(@RequestParam("reportRevisionIds") String[] reportRevisionIds);

    @PostMapping("/activateReportRevisionById")
    ReportDTO activateReportRevisionById(@RequestParam("reportRevisionId") String reportRevisionId);

    @PostMapping("/cloneReportRevisionById")
    ReportRevisionDTO cloneReportRevisionById(@RequestParam("reportRevisionId") String reportRevisionId);

    @PostMapping("/saveReportRevision")
    ReportRevisionDTO saveReportRevision(@RequestBody ReportRevisionDTO revisionDTO);

    @GetMapping("/getReportRevisionDTOById")
    ReportRevisionDTO getReportRevisionDTOById(@RequestParam("reportRevisionId") String reportRevisionId);

    /**
     * The content is bound as a request parameter, not a JSON body.
     */
    @PostMapping("/saveContentByRevisionId")
    ReportRevisionDTO saveContentByRevisionId(@RequestParam("reportRevisionId") String reportRevisionId, @RequestParam("content") String content);

    @GetMapping("/getReportByRevisionId")
    ReportDTO getReportByRevisionId(@RequestParam("revisionId") String revisionId);

    @PostMapping("/previewReport")
    ReportRevisionDTO previewReport(@RequestParam("reportRevisionId") String reportRevisionId, @RequestBody Map<String, Object> paramsMap);

    @PostMapping("/designDap5Report")
    ReportRevisionDTO designDap5Report(@RequestParam("reportRevisionId") String reportRevisionId);

    /**
     * List<?> leaves elements untyped, so a Jackson client receives maps; ParseUtil.parseList can
     * turn them into ReportDTO objects.
     */
    @GetMapping("/listReportByIds")
    List<?> listReportByIds(@RequestParam("ids") Collection<String> ids);

    /**
     * No leading slash and a report/ prefix, so under a /report base this becomes
     * /report/report/pdfBatchPrint/url.
     */
    @GetMapping("report/pdfBatchPrint/url")
    String getPdfBatchPrintUrl(@RequestParam("projectId") Long projectId, @RequestParam("reportRevisionIds") Collection<String> reportRevisionIds);
}
