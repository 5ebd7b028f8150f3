// Stand-in of a GitLab server: the REST API under /api/v4 in GitLab's JSON shapes, computed from the state.
package guru.ide.stubs.gitlab;

import com.fasterxml.jackson.databind.JsonNode;
import guru.ide.stubs.gitlab.GitLabStandIn.Fail;
import guru.ide.stubs.gitlab.GitLabStandIn.Req;
import guru.ide.stubs.gitlab.GitLabStandIn.Resp;
import guru.ide.stubs.gitlab.State.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

final class Rest {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private final State st;
    final String base;

    Rest(State st, String base) { this.st = st; this.base = base; }

    static String time(Instant i) { return i == null ? null : TIME.format(i); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    Resp route(Req r, List<String> p) {
        String m = r.method, a = p.isEmpty() ? "" : p.get(0);
        if (p.equals(List.of("user")) && m.equals("GET")) return Resp.json(200, user(r.user, true));
        // Always reports version 16.11.0 with a fixed revision string. GitLab reports the version
        // and commit it is running.
        if (p.equals(List.of("version")) && m.equals("GET")) return Resp.json(200, obj("version", "16.11.0", "revision", "stand-in"));
        if (!a.equals("projects") || p.size() < 2) throw new Fail(404, "404 Not Found");
        Project pr = project(r, p.get(1));
        List<String> s = p.subList(2, p.size());
        String s0 = s.isEmpty() ? "" : s.get(0), s2 = s.size() > 2 ? s.get(2) : "";
        switch (m + " " + s0 + "/" + s.size()) {
            case "GET /0": return Resp.json(200, project(pr));
            case "GET pipelines/1": return pipelines(r, pr);
            case "POST pipeline/1": return Resp.json(201, pipeline(createPipeline(r, pr), true));
            case "GET pipelines/2": return Resp.json(200, pipeline(pipeline(pr, s.get(1)), true));
            case "GET pipelines/3":
                if (!s2.equals("jobs")) break;
                return jobs(r, pipeline(pr, s.get(1)));
            case "POST pipelines/3": {
                Pipeline pl = pipeline(pr, s.get(1));
                if (s2.equals("retry")) st.retry(pl, r.user);
                else if (s2.equals("cancel")) st.cancel(pl);
                else break;
                return Resp.json(201, pipeline(pl, true));
            }
            case "GET jobs/2": return Resp.json(200, job(job(pr, s.get(1))));
            case "GET jobs/3":
                if (s2.equals("trace")) return new Resp(200, "text/plain; charset=utf-8", job(pr, s.get(1)).log.toString().getBytes(StandardCharsets.UTF_8), Map.of());
                if (s2.equals("artifacts")) return artifact(job(pr, s.get(1)), "archive");
                break;
            case "POST jobs/3": return Resp.json(201, jobAction(r, job(pr, s.get(1)), s2));
            case "GET repository/2":
                if (s.get(1).equals("branches")) return refs(r, pr, pr.branches, false);
                if (s.get(1).equals("tags")) return refs(r, pr, pr.tags, true);
                break;
            case "GET repository/3":
                if (s.get(1).equals("branches") && pr.branches.containsKey(s2)) return Resp.json(200, branch(pr, s2));
                if (s.get(1).equals("tags") && pr.tags.containsKey(s2)) return Resp.json(200, tag(pr, s2));
                throw new Fail(404, "404 " + (s.get(1).equals("tags") ? "Tag" : "Branch") + " Not Found");
            case "POST ci/2":
                // Only the POST form with `content` is served; its dry_run, ref and include_jobs
                // parameters are ignored. GitLab's GET form, which lints the project's own config,
                // answers 404 here.
                if (s.get(1).equals("lint")) return lint(r);
                break;
            default:
                if (m.equals("GET") && s0.equals("jobs") && s.size() > 3 && s2.equals("artifacts")) // one file out of the archive
                    return archivedFile(job(pr, s.get(1)), String.join("/", s.subList(3, s.size())));
        }
        throw new Fail(404, "404 Not Found");
    }

    // ---- finding things ----

    private Project project(Req r, String idOrPath) {
        Project p = st.byPath(idOrPath);
        if (p == null || !st.visible(p, r.user)) throw new Fail(404, "404 Project Not Found");
        return p;
    }

    private static long id(String s, String what) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { throw new Fail(404, "404 " + what + " Not Found"); }
    }

    private Pipeline pipeline(Project pr, String id) {
        Pipeline pl = st.pipelines.get(id(id, "Pipeline"));
        if (pl == null || pl.project != pr) throw new Fail(404, "404 Pipeline Not Found");
        return pl;
    }

    private Job job(Project pr, String id) { // bridges are not jobs in the REST API
        Job j = st.jobs.get(id(id, "Job"));
        if (j == null || j.pipeline.project != pr || j.bridge) throw new Fail(404, "404 Job Not Found");
        return j;
    }

    // ---- pipelines and jobs ----

    private Resp pipelines(Req r, Project pr) {
        List<Pipeline> all = new ArrayList<>(st.pipelinesOf(pr));
        String scope = r.param("scope");
        if (scope != null) switch (scope) {
            case "running", "pending" -> all.removeIf(pl -> !pl.status().equals(scope));
            case "finished" -> all.removeIf(pl -> !pl.complete());
            case "branches", "tags" -> { // the latest pipeline of each branch or tag
                Set<String> seen = new HashSet<>();
                all.removeIf(pl -> pl.tag != scope.equals("tags") || !seen.add(pl.ref));
            }
            default -> throw new Fail(400, "scope does not have a valid value");
        }
        String status = r.param("status"), ref = r.param("ref"), sha = r.param("sha"), username = r.param("username"), source = r.param("source");
        if (status != null && !State.ACTIVE.contains(status) && !State.COMPLETED.contains(status) && !status.equals("manual"))
            throw new Fail(400, "status does not have a valid value");
        // Filters GitLab also accepts, such as updated_after, updated_before and yaml_errors, are
        // ignored here, so they leave the list unfiltered.
        all.removeIf(pl -> status != null && !pl.status().equals(status) || ref != null && !pl.ref.equals(ref) || sha != null && !sha.equals(pl.sha)
                || source != null && !pl.source.equals(source) || username != null && (pl.user == null || !pl.user.username.equals(username)));
        Comparator<Pipeline> order = switch (Objects.requireNonNullElse(r.param("order_by"), "id")) {
            case "id" -> Comparator.comparingLong(pl -> pl.id);
            case "status" -> Comparator.comparing((Pipeline pl) -> pl.status()).thenComparingLong(pl -> pl.id);
            case "ref" -> Comparator.comparing((Pipeline pl) -> pl.ref).thenComparingLong(pl -> pl.id);
            case "updated_at" -> Comparator.comparing((Pipeline pl) -> pl.updatedAt).thenComparingLong(pl -> pl.id);
            case "user_id" -> Comparator.comparingLong((Pipeline pl) -> pl.user == null ? 0 : pl.user.id).thenComparingLong(pl -> pl.id);
            default -> throw new Fail(400, "order_by does not have a valid value");
        };
        all.sort("asc".equals(r.param("sort")) ? order : order.reversed());
        return page(r, all, pl -> pipeline(pl, false));
    }

    private Resp jobs(Req r, Pipeline pl) {
        boolean retried = "true".equals(r.param("include_retried"));
        List<Job> list = pl.jobs.stream().filter(j -> !j.bridge && (retried || !j.retried)).sorted(Comparator.comparingLong((Job j) -> j.id).reversed()).toList();
        Set<String> scopes = new HashSet<>();
        r.params.forEach((k, v) -> { if (k.startsWith("scope")) scopes.add(v); });
        if (!scopes.isEmpty()) list = list.stream().filter(j -> scopes.contains(j.status)).toList();
        return page(r, list, this::job);
    }

    private Pipeline createPipeline(Req r, Project pr) {
        String ref = r.param("ref");
        Map<String, String> vars = new LinkedHashMap<>();
        if (r.body != null) {
            if (ref == null && r.body.hasNonNull("ref")) ref = r.body.path("ref").asText();
            // Each variable's variable_type is ignored, so a file-type variable arrives as a plain
            // value. GitLab accepts both env_var and file.
            for (JsonNode v : r.body.path("variables")) vars.put(v.path("key").asText(), v.path("value").asText());
        }
        if (ref == null) throw new Fail(400, "400 Bad request - ref is missing");
        if (!pr.branches.containsKey(ref) && !pr.tags.containsKey(ref)) throw new Fail(400, Map.of("base", List.of("Reference not found")));
        List<String> errors = new ArrayList<>();
        Pipeline pl = st.createPipeline(pr, ref, pr.files.get(".gitlab-ci.yml"), "api", r.user, vars, errors);
        if (pl == null) throw new Fail(400, Map.of("base", errors));
        return pl;
    }

    private Object jobAction(Req r, Job j, String action) {
        switch (action) {
            case "play" -> {
                if (!j.playable()) throw new Fail(403, "403 Forbidden - Job is not playable");
                Map<String, String> vars = new LinkedHashMap<>();
                if (r.body != null) for (JsonNode v : r.body.path("job_variables_attributes")) vars.put(v.path("key").asText(), v.path("value").asText());
                st.play(j, r.user, vars);
                return job(j);
            }
            case "retry" -> {
                if (!j.retryable()) throw new Fail(403, "403 Forbidden - Job is not retryable");
                return job(st.retry(j, r.user));
            }
            case "cancel" -> { st.cancel(j); return job(j); }
            default -> throw new Fail(404, "404 Not Found");
        }
    }

    // ---- artifacts and avatars (also served without a token) ----

    private Resp artifact(Job j, String fileType) {
        Artifact a = j.artifacts.stream().filter(x -> x.fileType.equals(fileType)).findFirst().orElseThrow(() -> new Fail(404, "404 Not Found"));
        return new Resp(200, a.format.equals("zip") ? "application/zip" : "application/octet-stream", a.bytes,
                Map.of("Content-Disposition", "attachment; filename=\"" + a.filename + "\""));
    }

    private Resp archivedFile(Job j, String path) {
        for (Artifact a : j.artifacts) if (a.files.containsKey(path)) return new Resp(200, "application/octet-stream", a.files.get(path), Map.of());
        throw new Fail(404, "404 Not Found");
    }

    Resp download(String projectPath, String jobId, String fileType) {
        Project pr = st.byPath(projectPath);
        if (pr == null) throw new Fail(404, "404 Not Found");
        Job j = st.jobs.get(id(jobId, "Job"));
        if (j == null || j.pipeline.project != pr) throw new Fail(404, "404 Not Found");
        return artifact(j, fileType == null ? "archive" : fileType);
    }

    String avatarUrl(User u) { return u.avatarColor == null ? null : base + "/uploads/-/system/user/avatar/" + u.id + "/avatar.png"; }

    /** A small generated PNG: a disc in the user's colour on white. */
    Resp avatar(String userId) {
        User u = st.users.get(id(userId, "User"));
        if (u == null || u.avatarColor == null) throw new Fail(404, "404 Not Found");
        int size = 32, rgb = Integer.parseInt(u.avatarColor.replace("#", ""), 16);
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++) {
                double dx = x - size / 2.0 + .5, dy = y - size / 2.0 + .5;
                img.setRGB(x, y, dx * dx + dy * dy <= size * size / 4.0 ? rgb : 0xFFFFFF);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return new Resp(200, "image/png", out.toByteArray(), Map.of());
    }

    // ---- branches, tags, lint ----

    private Resp refs(Req r, Project pr, TreeMap<String, String> refs, boolean tags) {
        String search = r.param("search");
        Predicate<String> match = name -> {
            if (search == null) return true;
            String n = name.toLowerCase(), q = search.toLowerCase();
            if (q.startsWith("^") && q.endsWith("$")) return n.equals(q.substring(1, q.length() - 1));
            if (q.startsWith("^")) return n.startsWith(q.substring(1));
            if (q.endsWith("$")) return n.endsWith(q.substring(0, q.length() - 1));
            return n.contains(q);
        };
        List<String> names = refs.keySet().stream().filter(match).toList();
        // Tags are always listed newest commit first and branches by name. The order_by and sort
        // parameters that GitLab takes for tags are ignored.
        if (tags) names = names.stream().sorted(Comparator.comparing((String t) -> pr.commits.get(pr.tags.get(t)).date).reversed()).toList();
        return page(r, names, name -> tags ? tag(pr, name) : branch(pr, name));
    }

    private Resp lint(Req r) {
        if (r.body == null || !r.body.hasNonNull("content")) throw new Fail(400, "400 Bad request - content is missing");
        CiConfig c = CiConfig.parse(r.body.path("content").asText());
        return Resp.json(200, obj("valid", c.errors.isEmpty(), "errors", c.errors, "warnings", c.warnings,
                "merged_yaml", c.mergedYaml(), "includes", List.of()));
    }

    // ---- paging as GitLab does it ----

    private <T> Resp page(Req r, List<T> all, java.util.function.Function<T, Object> view) {
        int perPage = Math.max(1, Math.min(100, r.intParam("per_page", 20))), page = Math.max(1, r.intParam("page", 1));
        int total = all.size(), pages = Math.max(1, (total + perPage - 1) / perPage);
        List<Object> items = all.stream().skip((long) (page - 1) * perPage).limit(perPage).map(view).toList();
        Resp resp = Resp.json(200, items);
        Map<String, String> h = resp.headers();
        h.put("X-Page", "" + page); h.put("X-Per-Page", "" + perPage); h.put("X-Total", "" + total); h.put("X-Total-Pages", "" + pages);
        h.put("X-Next-Page", page < pages ? "" + (page + 1) : ""); h.put("X-Prev-Page", page > 1 ? "" + (page - 1) : "");
        List<String> links = new ArrayList<>();
        if (page > 1) links.add(link(r, page - 1, perPage, "prev"));
        if (page < pages) links.add(link(r, page + 1, perPage, "next"));
        links.add(link(r, 1, perPage, "first"));
        links.add(link(r, pages, perPage, "last"));
        h.put("Link", String.join(", ", links));
        return resp;
    }

    private String link(Req r, int page, int perPage, String rel) {
        StringBuilder q = new StringBuilder();
        r.params.forEach((k, v) -> {
            if (k.equals("page") || k.equals("per_page")) return;
            q.append(URLEncoder.encode(k, StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&');
        });
        return "<" + base + r.rawPath + "?" + q + "page=" + page + "&per_page=" + perPage + ">; rel=\"" + rel + "\"";
    }

    // ---- JSON shapes ----

    String webUrl(Project p) { return base + "/" + p.fullPath(); }

    Map<String, Object> user(User u, boolean full) {
        if (u == null) return null;
        Map<String, Object> m = obj("id", u.id, "username", u.username, "name", u.name, "state", "active", "locked", false,
                "avatar_url", avatarUrl(u), "web_url", base + "/" + u.username);
        // Beyond ids, names, emails and creation time, these fields are fixed. Sign-in and
        // confirmation times copy created_at, and is_admin and bot are always false. GitLab
        // reports each user's own values.
        if (full) m.putAll(obj("created_at", time(u.createdAt), "bio", "", "location", null, "public_email", u.publicEmail, "skype", "",
                "linkedin", "", "twitter", "", "website_url", "", "organization", null, "job_title", "", "bot", false,
                "last_sign_in_at", time(u.createdAt), "confirmed_at", time(u.createdAt), "email", u.email, "theme_id", 1,
                "color_scheme_id", 1, "projects_limit", 100000, "identities", List.of(), "can_create_group", true,
                "can_create_project", true, "two_factor_enabled", false, "external", false, "private_profile", false, "is_admin", false));
        return m;
    }

    Map<String, Object> project(Project p) {
        Group g = p.group;
        return obj("id", p.id, "description", p.description, "name", p.name, "name_with_namespace", p.nameWithNamespace(),
                "path", p.path, "path_with_namespace", p.fullPath(), "created_at", time(p.createdAt), "default_branch", p.defaultBranch,
                "tag_list", List.of(), "topics", List.of(), "ssh_url_to_repo", "git@127.0.0.1:" + p.fullPath() + ".git",
                "http_url_to_repo", webUrl(p) + ".git", "web_url", webUrl(p), "avatar_url", null, "visibility", p.visibility,
                "namespace", g == null ? null : obj("id", g.id, "name", g.name, "path", g.path, "kind", "group", "full_path", g.fullPath(),
                        "parent_id", g.parent == null ? null : g.parent.id, "avatar_url", null, "web_url", base + "/groups/" + g.fullPath()),
                "jobs_enabled", true, "ci_config_path", null, "empty_repo", p.commits.isEmpty(), "archived", false,
                "last_activity_at", time(st.pipelinesOf(p).stream().findFirst().map(pl -> pl.updatedAt).orElse(p.createdAt)));
    }

    Map<String, Object> commit(Project p, String sha) {
        Commit c = p.commits.get(sha);
        if (c == null) return null;
        // The committer is reported as the author, and the author date is used for every date.
        // GitLab keeps committer and commit dates apart.
        return obj("id", c.sha, "short_id", c.sha.substring(0, 8), "created_at", time(c.date), "parent_ids", c.parent == null ? List.of() : List.of(c.parent),
                "title", c.title(), "message", c.message, "author_name", c.authorName, "author_email", c.authorEmail,
                "authored_date", time(c.date), "committer_name", c.authorName, "committer_email", c.authorEmail,
                "committed_date", time(c.date), "trailers", Map.of(), "web_url", webUrl(p) + "/-/commit/" + c.sha);
    }

    private Map<String, Object> branch(Project p, String name) {
        // merged is always false, can_push is always true, and only the default branch counts as
        // protected. GitLab works these out from the repository, the caller's role and the
        // protection rules.
        return obj("name", name, "commit", commit(p, p.branches.get(name)), "merged", false, "protected", name.equals(p.defaultBranch),
                "developers_can_push", false, "developers_can_merge", false, "can_push", true, "default", name.equals(p.defaultBranch),
                "web_url", webUrl(p) + "/-/tree/" + name);
    }

    private Map<String, Object> tag(Project p, String name) {
        Commit c = p.commits.get(p.tags.get(name));
        // The tag message is always empty, release is null and protected is false. GitLab reports
        // an annotated tag's message, its release and its tag protection.
        return obj("name", name, "message", "", "target", c.sha, "commit", commit(p, c.sha), "release", null, "protected", false, "created_at", time(c.date));
    }

    private static final Map<String, String[]> TEXTS = Map.ofEntries(
            Map.entry("created", new String[] {"Created", "created"}), Map.entry("waiting_for_resource", new String[] {"Waiting", "waiting for resource"}),
            Map.entry("preparing", new String[] {"Preparing", "preparing"}), Map.entry("pending", new String[] {"Pending", "pending"}),
            Map.entry("running", new String[] {"Running", "running"}), Map.entry("success", new String[] {"Passed", "passed"}),
            Map.entry("failed", new String[] {"Failed", "failed"}), Map.entry("canceled", new String[] {"Canceled", "canceled"}),
            Map.entry("skipped", new String[] {"Skipped", "skipped"}), Map.entry("manual", new String[] {"Manual", "manual action"}),
            Map.entry("scheduled", new String[] {"Scheduled", "scheduled"}));

    /** GitLab's detailed status (camelCase keys, as GraphQL has them) of a pipeline, stage or job. */
    static Map<String, Object> detailed(String status, boolean warning, String kind, String path, long id) {
        String[] tl = TEXTS.get(status);
        String text = tl[0], label = tl[1], group = status;
        if (warning && status.equals("success")) { text = "Warning"; label = "passed with warnings"; group = "success-with-warnings"; }
        if (warning && status.equals("failed") && kind.equals("job")) { label = "failed (allowed to fail)"; group = "failed-with-warnings"; }
        if (status.equals("manual") && kind.equals("pipeline")) { text = "Blocked"; label = "waiting for manual action"; }
        if (status.equals("manual") && kind.equals("job")) label = "manual play action";
        String icon = "status_" + (group.equals("success-with-warnings") ? "warning" : group.equals("failed-with-warnings") ? "warning" : status);
        return obj("id", group + "-" + id, "icon", icon, "text", text, "label", label, "group", group, "tooltip", label,
                "hasDetails", path != null, "detailsPath", path, "illustration", null, "favicon", "/assets/ci_favicons/favicon_" + icon + ".png");
    }

    private static Map<String, Object> snake(Map<String, Object> m) {
        Map<String, Object> s = new LinkedHashMap<>();
        m.forEach((k, v) -> { if (!k.equals("id")) s.put(k.replaceAll("([A-Z])", "_$1").toLowerCase(), v); });
        return s;
    }

    String pipelinePath(Pipeline pl) { return "/" + pl.project.fullPath() + "/-/pipelines/" + pl.id; }
    String jobPath(Job j) { return "/" + j.pipeline.project.fullPath() + "/-/jobs/" + j.id; }

    Map<String, Object> pipeline(Pipeline pl, boolean full) {
        String status = pl.status();
        Map<String, Object> m = obj("id", pl.id, "iid", pl.iid, "project_id", pl.project.id, "sha", pl.sha, "ref", pl.ref, "status", status,
                "source", pl.source, "created_at", time(pl.createdAt), "updated_at", time(pl.updatedAt), "web_url", base + pipelinePath(pl));
        if (full) {
            Instant started = pl.startedAt();
            // yaml_errors is always null and before_sha is forty zeros. GitLab fills yaml_errors
            // for pipelines whose config failed, and before_sha with the previous commit for push
            // pipelines.
            m.putAll(obj("before_sha", "0".repeat(40), "tag", pl.tag, "yaml_errors", null, "user", user(pl.user, false),
                    "started_at", time(started), "finished_at", time(pl.finishedAt()), "committed_at", null, "duration", pl.duration(),
                    "queued_duration", started == null ? null : (started.toEpochMilli() - pl.createdAt.toEpochMilli()) / 1000.0,
                    "coverage", null, "detailed_status", snake(detailed(status, pl.hasWarnings(), "pipeline", pipelinePath(pl), pl.id))));
        }
        return m;
    }

    Map<String, Object> job(Job j) {
        Pipeline pl = j.pipeline;
        Artifact archive = j.artifacts.stream().filter(a -> a.fileType.equals("archive")).findFirst().orElse(null);
        // runner, coverage and erased_at are always null here, and tag_list is empty. GitLab fills
        // them from the runner that took the job and from the job's own config.
        Map<String, Object> m = obj("id", j.id, "status", j.status, "stage", j.stage.name, "name", j.name, "ref", pl.ref, "tag", pl.tag,
                "coverage", null, "allow_failure", j.allowFailure, "created_at", time(j.createdAt), "started_at", time(j.startedAt),
                "finished_at", time(j.finishedAt), "erased_at", null, "duration", j.duration(), "queued_duration", j.queuedDuration(),
                "user", user(j.user, false), "commit", commit(pl.project, pl.sha), "pipeline", pipeline(pl, false),
                "web_url", base + jobPath(j), "project", obj("ci_job_token_scope_enabled", false),
                "artifacts", j.artifacts.stream().map(a -> obj("file_type", a.fileType, "size", a.bytes.length, "filename", a.filename, "file_format", a.format)).toList(),
                "runner", null, "artifacts_expire_at", null, "archived", false, "tag_list", List.of());
        if (archive != null) m.put("artifacts_file", obj("filename", archive.filename, "size", archive.bytes.length));
        if (j.failureReason != null) m.put("failure_reason", j.failureReason);
        return m;
    }
}
