/*
 * Exposes the report and report-revision operations under /report when the local ReportController
 * class is absent, forwarding each call unchanged to an injected ReportRemoteService. The Feign
 * client in the same package is active under the same condition and implements that interface. No
 * handler keeps state or checks its input, so validation, errors and empty results all come from
 * the remote side.
 */
package com.melnelor.micro.client;

import com.melnelor.api.report.dto.ReportDTO;
import com.melnelor.api.report.dto.ReportRevisionDTO;
import com.melnelor.api.report.remote.ReportRemoteService;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.ParseUtil;
import com.melnelor.common.util.data.Result;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level /report prefix combines with each method mapping to form the full request path.
 */
@Tag(name = "组件-报表")
@RestController
@RequestMapping("/report")
@ConditionalOnMissingClass("com.melnelor.report.controller.ReportController")
public class ReportProxyController {

    /**
     * This is the only dependency, and every method delegates to it. Under the shared condition,
     * the ReportFeignClient bean can fill it, which turns each handler into a remote HTTP call.
     */
    @Autowired
    private ReportRemoteService reportRemoteService;

    /**
     * 查询报表列表
     */
    @Operation(summary = "获取：分页查询报表列表", description = "获取：分页查询报表列表")
    @PostMapping("/searchReport")
    public QueryResult<ReportDTO> searchReport(@RequestBody QueryFilter queryFilter) {
        // The paging and filter criteria arrive in the JSON body and are forwarded whole, so the
        // remote side decides what an empty filter means.
        return reportRemoteService.searchReport(queryFilter);
    }

    /**
     * The mapping has no leading slash, but Spring joins it with the class prefix, so the path is
     * still /report/getGroupPaths.
     */
    @GetMapping("getGroupPaths")

    @Operation(summary = "获取所有分组")
    public List<String> getGroupPaths() {
        return reportRemoteService.getGroupPaths();
    }

    /**
     * 根据报表id获取报表
     */
    @Operation(summary = "查询：根据报表id查询报表", description = "查询：根据报表id查询")
    @GetMapping("/getReportById")
    public ReportDTO getReportById(@Parameter(name = "reportId", description = "报表id", required = true) @RequestParam("reportId") String reportId) {
        return reportRemoteService.getReportById(reportId);
    }

    /**
     * 删除报表
     *
     * @param reportIds 报表ID
     */
    @Operation(summary = "删除：删除报表", description = "删除：删除报表")
    @PostMapping("/removeReportByIds")
    public Result removeReportByIds(@Parameter(name = "reportIds", description = "报表id数组", required = true) @RequestParam("reportIds") String[] reportIds) {
        // All ids go as one array in a single call, and the returned Result reports the outcome of
        // the whole batch.
        return reportRemoteService.removeReportByIds(reportIds);
    }

    /**
     * 获取版本列表
     */
    @Operation(summary = "获取：报表版本", description = "获取：报表版本")
    @GetMapping("/listReportRevisionByReportIds")
    public List<ReportRevisionDTO> listReportRevisionByReportIds(@Parameter(name = "reportIds", description = "报表id", required = true) @RequestParam("reportIds") String[] reportIds) {
        // Takes many report ids, while listReportRevisionByReportId below takes a single id. Both
        // return a flat revision list.
        return reportRemoteService.listReportRevisionByReportIds(reportIds);
    }

    /**
     * 根据报表id获取版本列表
     */
    @Operation(summary = "获取：报表版本", description = "获取：报表版本")
    @GetMapping("/listReportRevisionByReportId")
    public List<ReportRevisionDTO> listReportRevisionByReportId(@Parameter(name = "reportId", description = "报表id", required = true) @RequestParam("reportId") String reportId) {
        return reportRemoteService.listReportRevisionByReportId(reportId);
    }

    @Operation(summary = "查询：根据id查询报表版本", description = "查询：根据id查询报表版本")
    @GetMapping("/getReportRevisionById")
    public ReportRevisionDTO getReportRevisionById(@Parameter(name = "reportRevisionId", description = "报表版本id", required = true) @RequestParam("reportRevisionId") String reportRevisionId) {
        return reportRemoteService.getReportRevisionById(reportRevisionId);
    }

    /**
     * 根据版本Ids 删除版本
     *
     * @param reportRevisionIds 报表版本ID
     */
    @Operation(summary = "删除：删除报表版本", description = "删除：删除报表版本")
    @PostMapping("/removeReportRevisionByIds")
    public Result removeReportRevisionByIds(@Parameter(name = "reportRevisionIds", description = "报表版本id", required = true) @RequestParam("reportRevisionIds") String[] reportRevisionIds) {
        // Deletes revisions in bulk. The ids are passed through unchanged, with no duplicate or
        // empty-array check here.
        return reportRemoteService.removeReportRevisionByIds(reportRevisionIds);
    }

    @Operation(summary = "激活：激活报表版本", description = "激活：激活报表版本")
    @PostMapping("/activateReportRevisionById")
    public ReportDTO activateReportRevisionById(@Parameter(name = "reportRevisionId", description = "报表版本id", required = true) @RequestParam("reportRevisionId") String reportRevisionId) {
        // Returns the parent report rather than the revision, so callers get the report as it
        // stands after activation.
        return reportRemoteService.activateReportRevisionById(reportRevisionId);
    }

    @Operation(summary = "克隆：克隆报表版本", description = "克隆：复制报表版本")
    @PostMapping("/cloneReportRevisionById")
    public ReportRevisionDTO cloneReportRevisionById(@Parameter(name = "reportRevisionId", description = "报表版本id", required = true) @RequestParam("reportRevisionId") String reportRevisionId) {
        return reportRemoteService.cloneReportRevisionById(reportRevisionId);
    }

    @Operation(summary = "保存：保存报表版本", description = "保存：保存报表版本")
    @PostMapping("/saveReportRevision")
    public ReportRevisionDTO saveReportRevision(@RequestBody ReportRevisionDTO revisionDTO) {
        // The revision is sent as a JSON body, unlike the other revision calls, which pass only an
        // id as a request parameter.
        return reportRemoteService.saveReportRevision(revisionDTO);
    }

    /**
     * 根据id 获取报表版本对象
     */
    @Operation(summary = "获取：报表版本", description = "获取：报表版本")
    @GetMapping("/getReportRevisionDTOById")
    public ReportRevisionDTO getReportRevisionDTOById(@Parameter(name = "reportRevisionId", description = "报表版本id", required = true) @RequestParam("reportRevisionId") String reportRevisionId) {
        return reportRemoteService.getReportRevisionDTOById(reportRevisionId);
    }

    /**
     * 保存报表内容
     *
     * @param reportRevisionId 报表版本ID
     */
    @Operation(summary = "保存：保存报表内容", description = "保存：保存报表内容")
    @PostMapping("/saveContentByRevisionId")
    public ReportRevisionDTO saveContentByRevisionId(@Parameter(name = "reportRevisionId", description = "报表版本id", required = true) @RequestParam("reportRevisionId") String reportRevisionId, @Parameter(name = "content", description = "报表内容", required = true) @RequestParam("content") String content) {
        // The content travels as a request parameter, not a body, so it is subject to the server's
        // limits on parameter size.
        return reportRemoteService.saveContentByRevisionId(reportRevisionId, content);
    }

    /**
     * This method has no mapping annotation, so it is not an HTTP endpoint and can only be called
     * by other beans in the same process.
     */
    public ReportDTO getReportByRevisionId(String revisionId) {
        return reportRemoteService.getReportByRevisionId(revisionId);
    }

    @Operation(summary = "获取：获取报表预览地址", description = "获取：获取报表预览地址")
    @PostMapping("/previewReport")
    public ReportRevisionDTO previewReport(@Parameter(name = "reportRevisionId", description = "报表版本Id", required = true) @RequestParam("reportRevisionId") String reportRevisionId,
                                                               @Parameter(name = "paramsMap", description = "报表参数") @RequestBody Map<String, Object> paramsMap) {
        // The revision id comes from the query string and the report parameters come from the JSON
        // body. Both are forwarded together in one call.
        return reportRemoteService.previewReport(reportRevisionId, paramsMap);
    }

    @Operation(summary = "获取：获取dap5报表设计地址", description = "获取：获取dap5报表设计地址")
    @PostMapping("/designDap5Report")
    public ReportRevisionDTO designDap5Report(@Parameter(name = "reportRevisionId", description = "报表版本Id", required = true) @RequestParam("reportRevisionId") String reportRevisionId) {
        // Only the revision id is sent, and the design information comes back inside a
        // ReportRevisionDTO.
        return reportRemoteService.designDap5Report(reportRevisionId);
    }

    /**
     * 根据ids获取报表信息
     */
    @Operation(summary = "获取：通过ids获取报表", description = "获取：通过ids获取报表")
    @GetMapping("/listReportByIds")
    List<ReportDTO> listReportByIds(@Parameter(name = "ids", description = "报表ids", required = true) @RequestParam("ids") Collection<String> ids) {
        // The remote result is passed through ParseUtil.parseList with ReportDTO.class before it
        // is returned, instead of being returned directly like the other handlers.
        return ParseUtil.parseList(ReportDTO.class, reportRemoteService.listReportByIds(ids));
    }

    /**
     * Because the class prefix is /report, this method resolves to
     * /report/report/pdfBatchPrint/url. It also uses RequestMapping with GET instead of
     * GetMapping.
     */
    @RequestMapping(value = "report/pdfBatchPrint/url", method = RequestMethod.GET)
    @Operation(summary = "获取：批量打印报表的地址")
    public String getPdfBatchPrintUrl(@Parameter(name = "projectId", description = "审批事项id", required = true) @RequestParam(value = "projectId", required = true) Long projectId,
                                      @Parameter(name = "reportRevisionIds", description = "报表版本Ids", required = true) @RequestParam(value = "reportRevisionIds", required = true) Collection<String> reportRevisionIds) {
        // The project id and the revision ids are both required parameters. The reply is a single
        // URL string built by the remote service.
        return reportRemoteService.getPdfBatchPrintUrl(projectId, reportRevisionIds);
    }


}
