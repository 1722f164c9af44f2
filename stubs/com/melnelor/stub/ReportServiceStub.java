/*
 * Serves report and revision data from two in-memory maps keyed by id, filled once from a JSON
 * file (stubs/reports.json unless report.data is set) when the bean is built, and start runs it as
 * its own Spring Boot application on port 8081. Searches, lookups, saves and removals act only on
 * those maps, so changes last until the process stops. Preview, design and PDF batch-print calls
 * render nothing and just build a URL string from their arguments.
 */
package com.melnelor.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnelor.api.report.dto.ReportDTO;
import com.melnelor.api.report.dto.ReportRevisionDTO;
import com.melnelor.api.report.remote.ReportRemoteService;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.data.Result;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the remote report service dist-micro-report, with its data in memory.
 */
@SpringBootApplication
@RestController
@RequestMapping("/report")
public class ReportServiceStub implements ReportRemoteService {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, ReportDTO> reports = new LinkedHashMap<>();

    private final Map<String, ReportRevisionDTO> revisions = new LinkedHashMap<>();

    record Store(List<ReportDTO> reports, List<ReportRevisionDTO> revisions) {
    }

    public ReportServiceStub(@Value("${report.data:stubs/reports.json}") String data) throws IOException {
        Store store = MAPPER.readValue(new File(data), Store.class);
        store.reports().forEach(report -> reports.put(report.getId(), report));
        store.revisions().forEach(revision -> revisions.put(revision.getId(), revision));
    }

    public static void main(String[] args) {
        start(args);
    }

    public static ConfigurableApplicationContext start(String... args) {
        return new SpringApplicationBuilder(ReportServiceStub.class)
                .properties("spring.config.name=stub", "server.port=8081", "server.servlet.context-path=/dist-micro-report").run(args);
    }

    @Override
    public QueryResult<ReportDTO> searchReport(QueryFilter queryFilter) {
        List<ReportDTO> found = reports.values().stream().filter(report -> queryFilter.getParams().entrySet().stream()
                .allMatch(param -> String.valueOf(MAPPER.convertValue(report, Map.class).get(param.getKey())).contains(param.getValue()))).toList();
        return new QueryResult<>(found.size(), found.stream()
                .skip((long) (queryFilter.getPageNo() - 1) * queryFilter.getPageSize()).limit(queryFilter.getPageSize()).toList());
    }

    @Override
    public List<String> getGroupPaths() {
        return reports.values().stream().map(ReportDTO::getGroupPath).distinct().sorted().toList();
    }

    @Override
    public ReportDTO getReportById(String reportId) {
        return reports.get(reportId);
    }

    @Override
    public Result removeReportByIds(String[] reportIds) {
        reports.keySet().removeAll(List.of(reportIds));
        revisions.values().removeAll(listReportRevisionByReportIds(reportIds));
        return Result.success();
    }

    @Override
    public List<ReportRevisionDTO> listReportRevisionByReportIds(String[] reportIds) {
        return revisions.values().stream().filter(revision -> List.of(reportIds).contains(revision.getReportId())).toList();
    }

    @Override
    public List<ReportRevisionDTO> listReportRevisionByReportId(String reportId) {
        return listReportRevisionByReportIds(new String[] {reportId});
    }

    @Override
    public ReportRevisionDTO getReportRevisionById(String reportRevisionId) {
        return revisions.get(reportRevisionId);
    }

    @Override
    public Result removeReportRevisionByIds(String[] reportRevisionIds) {
        return revisions.keySet().removeAll(List.of(reportRevisionIds)) ? Result.success() : new Result(404, "not found");
    }

    @Override
    public ReportDTO activateReportRevisionById(String reportRevisionId) {
        ReportDTO report = getReportByRevisionId(reportRevisionId);
        report.setRevisionId(reportRevisionId);
        return report;
    }

    @Override
    public ReportRevisionDTO cloneReportRevisionById(String reportRevisionId) {
        ReportRevisionDTO copy = MAPPER.convertValue(revisions.get(reportRevisionId), ReportRevisionDTO.class);
        copy.setId(null);
        return saveReportRevision(copy);
    }

    @Override
    public ReportRevisionDTO saveReportRevision(ReportRevisionDTO revisionDTO) {
        if (revisionDTO.getId() == null) {
            revisionDTO.setId(UUID.randomUUID().toString());
        }
        revisions.put(revisionDTO.getId(), revisionDTO);
        return revisionDTO;
    }

    @Override
    public ReportRevisionDTO getReportRevisionDTOById(String reportRevisionId) {
        return getReportRevisionById(reportRevisionId);
    }

    @Override
    public ReportRevisionDTO saveContentByRevisionId(String reportRevisionId, String content) {
        return update(reportRevisionId, revision -> revision.setContent(content));
    }

    @Override
    public ReportDTO getReportByRevisionId(String revisionId) {
        return reports.get(revisions.get(revisionId).getReportId());
    }

    @Override
    public ReportRevisionDTO previewReport(String reportRevisionId, Map<String, Object> paramsMap) {
        String url = "/preview/" + reportRevisionId + "?" + paramsMap.entrySet().stream().map(Object::toString).collect(Collectors.joining("&"));
        return update(reportRevisionId, revision -> revision.setUrl(url));
    }

    @Override
    public ReportRevisionDTO designDap5Report(String reportRevisionId) {
        return update(reportRevisionId, revision -> revision.setUrl("/design/" + reportRevisionId));
    }

    private ReportRevisionDTO update(String reportRevisionId, Consumer<ReportRevisionDTO> change) {
        ReportRevisionDTO revision = revisions.get(reportRevisionId);
        change.accept(revision);
        return revision;
    }

    @Override
    public List<ReportDTO> listReportByIds(Collection<String> ids) {
        return reports.values().stream().filter(report -> ids.contains(report.getId())).toList();
    }

    @Override
    public String getPdfBatchPrintUrl(Long projectId, Collection<String> reportRevisionIds) {
        return "/pdfBatchPrint?projectId=" + projectId + "&reportRevisionIds=" + String.join(",", reportRevisionIds);
    }

    @GetMapping("/exportReport")
    public List<ReportDTO> exportReport(@RequestParam("reportIds") String[] reportIds) {
        return listReportByIds(List.of(reportIds));
    }
}
