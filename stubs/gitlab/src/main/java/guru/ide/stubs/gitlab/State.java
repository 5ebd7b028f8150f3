// Stand-in of a GitLab server: its state in memory (users, groups, projects, pipelines, jobs) and how requests change it.
package guru.ide.stubs.gitlab;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Holds a GitLab server's users, groups, projects, pipelines and jobs in memory, loaded from a
 * JSON seed by load, and changes them the way API calls would. newPipeline and newJob hand out ids
 * one above the highest in use; createPipeline builds stages and jobs from a CI file. setStatus,
 * retry and play each finish with process, which moves created jobs on stage by stage and starts
 * downstream pipelines for bridge jobs. cancel stops jobs and the pipelines they triggered without
 * reprocessing.
 */
final class State {
    static final Set<String> ACTIVE = Set.of("created", "waiting_for_resource", "preparing", "pending", "running", "scheduled");
    static final Set<String> COMPLETED = Set.of("success", "failed", "canceled", "skipped");

    static final class User {
        long id; String username, name, email, publicEmail, avatarColor; Instant createdAt;
    }
    static final class Group {
        long id; String path, name; Group parent; Map<User, String> members = new LinkedHashMap<>();
        String fullPath() { return parent == null ? path : parent.fullPath() + "/" + path; }
        String fullName() { return parent == null ? name : parent.fullName() + " / " + name; }
    }
    static final class Commit {
        String sha, message, authorName, authorEmail; User author; Instant date; String parent;
        String title() { return message.lines().findFirst().orElse(""); }
    }
    static final class Project {
        long id; String path, name, description, visibility, defaultBranch; Group group; Instant createdAt;
        Map<User, String> members = new LinkedHashMap<>();
        Map<String, Commit> commits = new LinkedHashMap<>();
        TreeMap<String, String> branches = new TreeMap<>(), tags = new TreeMap<>();
        Map<String, String> files = new LinkedHashMap<>();
        String fullPath() { return group == null ? path : group.fullPath() + "/" + path; }
        String nameWithNamespace() { return group == null ? name : group.fullName() + " / " + name; }
        Map<User, String> allMembers() { // direct members, then those inherited from the groups above
            Map<User, String> all = new LinkedHashMap<>(members);
            for (Group g = group; g != null; g = g.parent) g.members.forEach(all::putIfAbsent);
            return all;
        }
    }
    static final class Stage {
        long id; String name; Pipeline pipeline;
        List<Job> latestJobs() { return pipeline.jobs.stream().filter(j -> j.stage == this && !j.retried).toList(); }
        String status() { String s = composite(latestJobs()); return s == null ? "skipped" : s; }
    }
    static final class Pipeline {
        long id, iid; Project project; String ref, sha, source; boolean tag; User user; Instant createdAt, updatedAt;
        List<Stage> stages = new ArrayList<>(); List<Job> jobs = new ArrayList<>();
        Map<String, String> variables = new LinkedHashMap<>(); Job upstreamJob;
        List<Job> latestJobs() { return jobs.stream().filter(j -> !j.retried).toList(); }
        String status() { String s = composite(latestJobs()); return s == null ? "skipped" : s; }
        boolean cancelable() { return latestJobs().stream().anyMatch(j -> ACTIVE.contains(j.status)); }
        boolean retryable() { return latestJobs().stream().anyMatch(j -> j.status.equals("failed") || j.status.equals("canceled")); }
        boolean complete() { return COMPLETED.contains(status()); }
        boolean hasWarnings() { return latestJobs().stream().anyMatch(j -> j.allowFailure && j.status.equals("failed")); }
        Instant startedAt() { return latestJobs().stream().map(j -> j.startedAt).filter(Objects::nonNull).min(Comparator.naturalOrder()).orElse(null); }
        Instant finishedAt() {
            if (!complete()) return null;
            return latestJobs().stream().map(j -> j.finishedAt).filter(Objects::nonNull).max(Comparator.naturalOrder()).orElse(updatedAt);
        }
        Integer duration() { // the union of the jobs' running periods, in seconds, as GitLab counts it
            List<Instant[]> periods = new ArrayList<>();
            for (Job j : latestJobs()) if (j.startedAt != null) periods.add(new Instant[] {j.startedAt, j.finishedAt != null ? j.finishedAt : Instant.now()});
            if (periods.isEmpty()) return null;
            periods.sort(Comparator.comparing(p -> p[0]));
            long total = 0; Instant start = periods.get(0)[0], end = periods.get(0)[1];
            for (Instant[] p : periods) {
                if (p[0].isAfter(end)) { total += Duration.between(start, end).getSeconds(); start = p[0]; end = p[1]; }
                else if (p[1].isAfter(end)) end = p[1];
            }
            return (int) (total + Duration.between(start, end).getSeconds());
        }
        Commit commit() { return project.commits.get(sha); }
        String refPath() { return (tag ? "refs/tags/" : "refs/heads/") + ref; }
    }
    static final class Artifact {
        String fileType, filename, format; byte[] bytes; Map<String, byte[]> files = new LinkedHashMap<>();
    }
    static final class Job {
        long id; String name, status, when = "on_success", failureReason; Stage stage; Pipeline pipeline; User user;
        boolean allowFailure, bridge, retried; Instant createdAt, startedAt, finishedAt;
        StringBuilder log = new StringBuilder(); List<Artifact> artifacts = new ArrayList<>();
        Map<String, String> variables = new LinkedHashMap<>(); Object trigger; Pipeline downstream;
        boolean playable() { return status.equals("manual") && !retried; }
        boolean cancelable() { return ACTIVE.contains(status); }
        boolean retryable() { return !retried && (status.equals("success") || status.equals("failed") || status.equals("canceled")); }
        Double duration() { return startedAt == null ? null : Duration.between(startedAt, finishedAt != null ? finishedAt : Instant.now()).toMillis() / 1000.0; }
        Double queuedDuration() { return Duration.between(createdAt, startedAt != null ? startedAt : Instant.now()).toMillis() / 1000.0; }
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<Long, Project> projects = new LinkedHashMap<>();
    final TreeMap<Long, Pipeline> pipelines = new TreeMap<>();
    final TreeMap<Long, Job> jobs = new TreeMap<>();
    long nextStageId = 1;

    /** GitLab's composite status of a set of jobs (Gitlab::Ci::Status::Composite). */
    static String composite(Collection<Job> list) {
        if (list.isEmpty()) return null;
        Set<String> s = new HashSet<>();
        for (Job j : list) {
            if (j.allowFailure && j.status.equals("failed")) s.add("warning");
            else if (j.allowFailure && (j.status.equals("canceled") || j.status.equals("manual"))) s.add("ignored");
            else s.add(j.status);
        }
        if (only(s, "skipped", "ignored")) return "skipped";
        if (only(s, "success", "skipped", "warning", "ignored")) return "success";
        if (only(s, "created", "warning", "ignored")) return "created";
        if (only(s, "preparing", "warning", "ignored")) return "preparing";
        if (only(s, "canceled", "success", "skipped", "warning", "ignored")) return "canceled";
        if (only(s, "pending", "created", "skipped", "warning", "ignored")) return "pending";
        if (s.contains("running") || s.contains("pending")) return "running";
        for (String st : List.of("waiting_for_resource", "manual", "scheduled", "preparing")) if (s.contains(st)) return st;
        return s.contains("created") ? "running" : "failed";
    }
    private static boolean only(Set<String> s, String... allowed) { return List.of(allowed).containsAll(s); }

    // ---- loading the seed ----

    static State load(Path seed) throws IOException {
        JsonNode root = new ObjectMapper().readTree(seed.toFile());
        State st = new State();
        Map<String, User> byName = new HashMap<>();
        for (JsonNode n : root.path("users")) {
            User u = new User();
            u.id = n.path("id").asLong(); u.username = n.path("username").asText(); u.name = n.path("name").asText();
            u.email = text(n, "email"); u.publicEmail = text(n, "public_email"); u.avatarColor = text(n, "avatar");
            u.createdAt = time(n, "created_at", Instant.parse("2023-01-01T00:00:00Z"));
            st.users.put(u.id, u); byName.put(u.username, u);
        }
        for (JsonNode n : root.path("tokens")) st.tokens.put(n.path("token").asText(), n.path("user").asText());
        for (JsonNode n : root.path("groups")) {
            Group g = new Group();
            g.id = n.path("id").asLong(); g.path = n.path("path").asText(); g.name = n.path("name").asText(g.path);
            g.parent = n.hasNonNull("parent") ? st.groups.get(n.path("parent").asText()) : null;
            n.path("members").fields().forEachRemaining(e -> g.members.put(byName.get(e.getKey()), e.getValue().asText()));
            st.groups.put(g.fullPath(), g);
        }
        Map<Job, JsonNode> downstream = new LinkedHashMap<>(); // bridge job -> {project, iid} of the pipeline it triggered
        for (JsonNode n : root.path("projects")) {
            Project p = new Project();
            p.id = n.path("id").asLong(); p.path = n.path("path").asText(); p.name = n.path("name").asText(p.path);
            p.description = text(n, "description"); p.visibility = n.path("visibility").asText("private");
            p.defaultBranch = n.path("default_branch").asText("main"); p.group = st.groups.get(n.path("group").asText());
            p.createdAt = time(n, "created_at", Instant.parse("2023-06-01T00:00:00Z"));
            n.path("members").fields().forEachRemaining(e -> p.members.put(byName.get(e.getKey()), e.getValue().asText()));
            for (JsonNode c : n.path("commits")) {
                Commit cm = new Commit();
                cm.sha = c.path("sha").asText(); cm.message = c.path("message").asText(); cm.parent = text(c, "parent");
                cm.author = byName.get(c.path("author").asText());
                cm.authorName = cm.author != null ? cm.author.name : c.path("author").asText();
                cm.authorEmail = cm.author != null ? cm.author.email : text(c, "author_email");
                cm.date = time(c, "date", p.createdAt);
                p.commits.put(cm.sha, cm);
            }
            n.path("branches").fields().forEachRemaining(e -> p.branches.put(e.getKey(), e.getValue().asText()));
            n.path("tags").fields().forEachRemaining(e -> p.tags.put(e.getKey(), e.getValue().asText()));
            n.path("files").fields().forEachRemaining(e -> p.files.put(e.getKey(), e.getValue().asText()));
            st.projects.put(p.id, p);
            if (n.has("generate")) st.generate(p, n.path("generate"), byName);
            for (JsonNode pn : n.path("pipelines")) st.seedPipeline(p, pn, byName, downstream);
        }
        downstream.forEach((bridge, d) -> {
            Project target = d.has("project") ? st.byPath(d.path("project").asText()) : bridge.pipeline.project;
            Pipeline child = st.pipelinesOf(target).stream().filter(pl -> pl.iid == d.path("iid").asLong()).findFirst().orElseThrow();
            child.upstreamJob = bridge; bridge.downstream = child;
        });
        return st;
    }

    private void seedPipeline(Project p, JsonNode n, Map<String, User> byName, Map<Job, JsonNode> downstream) {
        Pipeline pl = newPipeline(p, n.path("ref").asText(p.defaultBranch), n.path("source").asText("push"),
                byName.get(n.path("user").asText()), time(n, "created_at", Instant.now()));
        if (n.has("sha")) pl.sha = n.path("sha").asText();
        n.path("variables").fields().forEachRemaining(e -> pl.variables.put(e.getKey(), e.getValue().asText()));
        for (JsonNode jn : n.path("jobs")) {
            Job j = newJob(pl, jn.path("name").asText(), jn.path("stage").asText("test"));
            j.status = jn.path("status").asText("success"); j.when = jn.path("when").asText(j.when);
            j.allowFailure = jn.path("allow_failure").asBoolean(j.when.equals("manual"));
            j.bridge = jn.path("kind").asText("build").equals("bridge"); j.retried = jn.path("retried").asBoolean(false);
            j.failureReason = j.status.equals("failed") ? jn.path("failure_reason").asText("script_failure") : null;
            j.user = jn.has("user") ? byName.get(jn.path("user").asText()) : pl.user;
            if (jn.has("start")) j.startedAt = pl.createdAt.plusSeconds(jn.path("start").asLong());
            if (jn.has("duration") && j.startedAt != null && !j.status.equals("running")) j.finishedAt = j.startedAt.plusSeconds(jn.path("duration").asLong());
            j.log.append(jn.path("log").asText(""));
            for (JsonNode an : jn.path("artifacts")) j.artifacts.add(artifact(an));
            if (jn.has("downstream")) downstream.put(j, jn.path("downstream"));
        }
        pl.updatedAt = pl.jobs.stream().map(j -> j.finishedAt != null ? j.finishedAt : j.startedAt).filter(Objects::nonNull)
                .max(Comparator.naturalOrder()).orElse(pl.createdAt);
    }

    private static Artifact artifact(JsonNode n) {
        Artifact a = new Artifact();
        a.fileType = n.path("file_type").asText("archive");
        a.filename = n.path("filename").asText(a.fileType.equals("archive") ? "artifacts.zip" : a.fileType);
        a.format = n.path("file_format").asText(a.fileType.equals("archive") ? "zip" : a.fileType.equals("metadata") ? "gzip" : "raw");
        if (n.has("files")) { // an archive made at load time from the files listed
            n.path("files").fields().forEachRemaining(e -> a.files.put(e.getKey(), e.getValue().asText().getBytes(StandardCharsets.UTF_8)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (var e : a.files.entrySet()) { zip.putNextEntry(new ZipEntry(e.getKey())); zip.write(e.getValue()); zip.closeEntry(); }
            } catch (IOException e) { throw new IllegalStateException(e); }
            a.bytes = out.toByteArray();
        } else if (n.has("base64")) a.bytes = Base64.getDecoder().decode(n.path("base64").asText());
        else a.bytes = n.path("text").asText("").getBytes(StandardCharsets.UTF_8);
        return a;
    }

    /** Repetitive pipelines from a compact rule: count, refs and outcomes taken in turn, a start time and a step. */
    private void generate(Project p, JsonNode g, Map<String, User> byName) {
        List<String> refs = new ArrayList<>(), outcomes = new ArrayList<>(), users = new ArrayList<>();
        g.path("refs").forEach(r -> refs.add(r.asText()));
        g.path("outcomes").forEach(r -> outcomes.add(r.asText()));
        g.path("users").forEach(r -> users.add(r.asText()));
        CiConfig ci = CiConfig.parse(p.files.getOrDefault(".gitlab-ci.yml", ""));
        Instant t = time(g, "start", Instant.parse("2024-01-01T00:00:00Z"));
        long step = g.path("step_minutes").asLong(60) * 60, jobSeconds = g.path("job_seconds").asLong(45);
        for (int i = 0; i < g.path("count").asInt(); i++, t = t.plusSeconds(step)) {
            Pipeline pl = newPipeline(p, refs.get(i % refs.size()), "push", byName.get(users.get(i % users.size())), t);
            String outcome = outcomes.get(i % outcomes.size());
            Instant clock = t.plusSeconds(5);
            String last = ci.stages.stream().filter(s -> ci.jobs.stream().anyMatch(j -> j.stage().equals(s))).reduce((a, b) -> b).orElse("");
            for (CiConfig.JobSpec spec : ci.jobs) {
                Job j = newJob(pl, spec.name(), spec.stage());
                j.allowFailure = spec.allowFailure(); j.when = spec.when();
                boolean lastStage = spec.stage().equals(last);
                j.status = !lastStage || outcome.equals("success") ? "success" : outcome;
                if (j.status.equals("failed")) j.failureReason = "script_failure";
                j.startedAt = clock; j.finishedAt = clock.plusSeconds(jobSeconds + (i * 7L + j.name.length()) % 30);
                j.log.append("\u001b[0KRunning with gitlab-runner\n$ ").append(j.name).append('\n')
                        .append(j.status.equals("success") ? "\u001b[32;1mJob succeeded\u001b[0;m\n" : "\u001b[31;1mERROR: Job failed\u001b[0;m\n");
                clock = j.finishedAt.plusSeconds(2);
            }
            pl.updatedAt = clock;
        }
    }

    // ---- building and changing pipelines and jobs ----

    Pipeline newPipeline(Project p, String ref, String source, User user, Instant at) {
        Pipeline pl = new Pipeline();
        pl.id = pipelines.isEmpty() ? 1 : pipelines.lastKey() + 1;
        pl.iid = pipelines.values().stream().filter(x -> x.project == p).mapToLong(x -> x.iid).max().orElse(0) + 1;
        pl.project = p; pl.ref = ref; pl.tag = !p.branches.containsKey(ref) && p.tags.containsKey(ref);
        pl.sha = pl.tag ? p.tags.get(ref) : p.branches.get(ref);
        pl.source = source; pl.user = user; pl.createdAt = at; pl.updatedAt = at;
        pipelines.put(pl.id, pl);
        return pl;
    }

    Job newJob(Pipeline pl, String name, String stageName) {
        Stage stage = pl.stages.stream().filter(s -> s.name.equals(stageName)).findFirst().orElseGet(() -> {
            Stage s = new Stage(); s.id = nextStageId++; s.name = stageName; s.pipeline = pl; pl.stages.add(s); return s;
        });
        Job j = new Job();
        j.id = jobs.isEmpty() ? 1 : jobs.lastKey() + 1;
        j.name = name; j.stage = stage; j.pipeline = pl; j.status = "created"; j.createdAt = pl.createdAt; j.user = pl.user;
        pl.jobs.add(j); jobs.put(j.id, j);
        return j;
    }

    /** Creates a pipeline with its stages and jobs from a CI file; null with the errors filled in when the file is not usable. */
    Pipeline createPipeline(Project p, String ref, String ciText, String source, User user, Map<String, String> vars, List<String> errors) {
        if (ciText == null) { errors.add("Missing CI config file"); return null; }
        CiConfig ci = CiConfig.parse(ciText);
        if (!ci.errors.isEmpty()) { errors.addAll(ci.errors); return null; }
        List<CiConfig.JobSpec> specs = ci.jobs.stream().filter(s -> !s.when().equals("never")).toList();
        if (specs.isEmpty()) { errors.add("Pipeline will not run for the selected trigger. The rules configuration prevented any jobs from being added to the pipeline."); return null; }
        Pipeline pl = newPipeline(p, ref, source, user, Instant.now());
        pl.variables.putAll(vars);
        for (String stage : ci.stages)
            for (CiConfig.JobSpec spec : specs) {
                if (!spec.stage().equals(stage)) continue;
                Job j = newJob(pl, spec.name(), stage);
                j.when = spec.when(); j.allowFailure = spec.allowFailure(); j.bridge = spec.trigger() != null; j.trigger = spec.trigger();
            }
        process(pl);
        return pl;
    }

    /** Moves created jobs on, stage by stage, as GitLab's pipeline processing does; a pending bridge starts its downstream pipeline. */
    void process(Pipeline pl) {
        List<Job> before = new ArrayList<>();
        for (Stage stage : pl.stages) {
            String prev = composite(before);
            for (Job j : stage.latestJobs()) {
                if (!j.status.equals("created")) continue;
                boolean ok = prev == null || prev.equals("success") || prev.equals("skipped");
                boolean bad = "failed".equals(prev) || "canceled".equals(prev);
                // A delayed job stops at "scheduled" here, because no timer ever enqueues it;
                // GitLab moves a delayed job to pending on its own once its start_in delay has
                // passed.
                if (ok) j.status = switch (j.when) {
                    case "manual" -> "manual"; case "delayed" -> "scheduled"; case "on_failure" -> "skipped"; default -> "pending";
                };
                else if (bad) j.status = j.when.equals("on_failure") || j.when.equals("always") ? "pending" : "skipped";
                if (j.bridge && j.status.equals("pending")) trigger(j);
            }
            before.addAll(stage.latestJobs());
        }
        pl.updatedAt = Instant.now();
        if (pl.upstreamJob != null && pl.upstreamJob.status.equals("running")) { // a bridge with strategy: depend follows its downstream
            String s = pl.status();
            if (COMPLETED.contains(s)) setStatus(pl.upstreamJob, s.equals("skipped") ? "success" : s);
        }
    }

    /** A bridge job starts its downstream pipeline: trigger: <project>, trigger: {project, branch} or a child from trigger: {include}. */
    private void trigger(Job bridge) {
        Project target = bridge.pipeline.project; String ref = bridge.pipeline.ref, file = null;
        boolean depend = false;
        if (bridge.trigger instanceof String s) { target = byPath(s); ref = target == null ? null : target.defaultBranch; file = ".gitlab-ci.yml"; }
        else if (bridge.trigger instanceof Map<?, ?> m) {
            depend = "depend".equals(m.get("strategy"));
            Object inc = m.get("include");
            // Only the first include entry is read, and only as a local file. GitLab's
            // trigger:include also accepts several files and merges them, and accepts forms other
            // than local.
            if (inc instanceof List<?> l && !l.isEmpty()) inc = l.get(0);
            if (inc instanceof Map<?, ?> im) inc = im.get("local");
            if (inc != null) file = String.valueOf(inc).replaceFirst("^/", "");
            else if (m.get("project") != null) {
                target = byPath(String.valueOf(m.get("project"))); file = ".gitlab-ci.yml";
                ref = m.get("branch") != null ? String.valueOf(m.get("branch")) : target == null ? null : target.defaultBranch;
            }
        }
        String text = target == null || file == null ? null : target.files.get(file);
        Pipeline down = text == null || !(target.branches.containsKey(ref) || target.tags.containsKey(ref)) ? null
                : createPipeline(target, ref, text, target == bridge.pipeline.project ? "parent_pipeline" : "pipeline", bridge.user, Map.of(), new ArrayList<>());
        bridge.startedAt = Instant.now();
        if (down == null) { bridge.status = "failed"; bridge.failureReason = "downstream_pipeline_creation_failed"; bridge.finishedAt = bridge.startedAt; return; }
        down.upstreamJob = bridge; bridge.downstream = down;
        if (depend) bridge.status = "running"; else { bridge.status = "success"; bridge.finishedAt = bridge.startedAt; }
        process(down);
    }

    /** Sets a job's status as a runner would report it, with its times, then processes the pipeline. */
    void setStatus(Job j, String status) {
        Instant now = Instant.now();
        if (status.equals("running") && j.startedAt == null) j.startedAt = now;
        if (COMPLETED.contains(status) && !status.equals("skipped")) {
            if (j.startedAt == null && !status.equals("canceled")) j.startedAt = now;
            if (j.finishedAt == null) j.finishedAt = now;
        }
        if (!COMPLETED.contains(status)) j.finishedAt = null;
        // Every failure is recorded as script_failure here. GitLab reports many other failure
        // reasons, for example when a runner fails.
        j.failureReason = status.equals("failed") ? "script_failure" : null;
        j.status = status;
        process(j.pipeline);
    }

    void cancel(Job j) {
        if (!j.cancelable()) return;
        j.status = "canceled";
        if (j.startedAt != null) j.finishedAt = Instant.now();
        if (j.downstream != null) cancel(j.downstream);
        j.pipeline.updatedAt = Instant.now();
    }

    void cancel(Pipeline pl) {
        for (Job j : pl.latestJobs()) cancel(j);
        pl.updatedAt = Instant.now();
    }

    /** A retried job is a new job; the old one stays, marked retried. Skipped jobs after it are made ready again. */
    Job retry(Job old, User user) {
        Job j = newJob(old.pipeline, old.name, old.stage.name);
        j.createdAt = Instant.now(); j.when = old.when; j.allowFailure = old.allowFailure; j.bridge = old.bridge;
        j.trigger = old.trigger; j.user = user; j.variables.putAll(old.variables);
        old.retried = true;
        int idx = old.pipeline.stages.indexOf(old.stage);
        for (Job later : old.pipeline.latestJobs())
            if (later.status.equals("skipped") && old.pipeline.stages.indexOf(later.stage) > idx) later.status = "created";
        // jobs are kept in stage order so that listings show the new one beside its stage
        old.pipeline.jobs.remove(j);
        old.pipeline.jobs.add(old.pipeline.jobs.indexOf(old) + 1, j);
        process(old.pipeline);
        if (j.status.equals("manual")) j.status = "pending"; // a retried manual job is enqueued at once
        return j;
    }

    void retry(Pipeline pl, User user) {
        for (Job j : pl.latestJobs()) if (j.status.equals("failed") || j.status.equals("canceled")) retry(j, user);
    }

    void play(Job j, User user, Map<String, String> vars) {
        // Any job is made pending here, whatever its status. GitLab's play action accepts only
        // manual jobs that can be played.
        j.variables.putAll(vars); j.user = user; j.status = "pending";
        if (j.bridge) trigger(j);
        process(j.pipeline);
    }

    // ---- looking things up ----

    Project byPath(String idOrPath) {
        if (idOrPath.matches("\\d+")) return projects.get(Long.parseLong(idOrPath));
        return projects.values().stream().filter(p -> p.fullPath().equalsIgnoreCase(idOrPath)).findFirst().orElse(null);
    }

    /**
     * Any project that is not private counts as visible, even to a null user. GitLab shows
     * internal projects only to signed-in users.
     */
    boolean visible(Project p, User u) { return !p.visibility.equals("private") || isMember(p, u); }
    boolean isMember(Project p, User u) { return p.allMembers().containsKey(u); }

    /**
     * A token is only looked up here to find a username. GitLab also checks a token's expiry and
     * scopes before accepting it.
     */
    User userByToken(String token) {
        String name = token == null ? null : tokens.get(token);
        return name == null ? null : users.values().stream().filter(u -> u.username.equals(name)).findFirst().orElse(null);
    }

    List<Pipeline> pipelinesOf(Project p) { // newest first
        return pipelines.descendingMap().values().stream().filter(pl -> pl.project == p).toList();
    }

    private static String text(JsonNode n, String field) { return n.hasNonNull(field) ? n.path(field).asText() : null; }
    /** An ISO-8601 instant, or a duration before the start of the server such as "-PT20M". */
    private static Instant time(JsonNode n, String field, Instant dflt) {
        if (!n.hasNonNull(field)) return dflt;
        String t = n.path(field).asText();
        return t.startsWith("-P") ? Instant.now().minus(Duration.parse(t.substring(1))) : Instant.parse(t);
    }
}
