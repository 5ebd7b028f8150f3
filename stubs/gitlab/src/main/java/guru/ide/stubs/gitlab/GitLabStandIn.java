// Stand-in of a GitLab server: HTTP on 127.0.0.1 (JDK HttpServer), token check, routing, and a small API for tests to look at and change the state.
package guru.ide.stubs.gitlab;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GitLabStandIn {
    static final ObjectMapper JSON = new ObjectMapper();

    /** One answer: status code, content type, body and extra headers. */
    record Resp(int code, String type, byte[] body, Map<String, String> headers) {
        static Resp json(int code, Object body) {
            try { return new Resp(code, "application/json", JSON.writeValueAsBytes(body), new LinkedHashMap<>()); }
            catch (IOException e) { throw new IllegalStateException(e); }
        }
        static Resp error(int code, Object message) { return json(code, Map.of("message", message)); }
    }

    /** Thrown to answer at once with an error. */
    static final class Fail extends RuntimeException {
        final Resp resp;
        Fail(int code, Object message) { super(String.valueOf(message), null, false, false); resp = Resp.error(code, message); }
    }

    /** One request: method, decoded path segments, query and form parameters, JSON body, the token's user. */
    static final class Req {
        String method; List<String> path; Map<String, String> params = new LinkedHashMap<>(); JsonNode body; State.User user;
        String rawPath, rawQuery;
        String param(String name) { String v = params.get(name); return v == null || v.isEmpty() ? null : v; }
        int intParam(String name, int dflt) {
            try { return param(name) == null ? dflt : Integer.parseInt(param(name)); }
            catch (NumberFormatException e) { throw new Fail(400, name + " is invalid"); }
        }
    }

    private final State state;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "gitlab-stand-in"); t.setDaemon(true); return t; });
    private final String url;
    private final Rest rest;
    private final Graph graph;

    private GitLabStandIn(int port, Path seed) throws IOException {
        state = State.load(seed);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        rest = new Rest(state, url);
        graph = new Graph(state, rest);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0: any free port) with the state read from the seed file. */
    public static GitLabStandIn start(int port, Path seed) throws IOException { return new GitLabStandIn(port, seed); }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) { System.err.println("usage: GitLabStandIn <port> <seed.json>"); System.exit(2); }
        GitLabStandIn s = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("GitLab stand-in listening on " + s.url());
    }

    public String url() { return url; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    // ---- for tests: looking at the state and changing it ----

    public String pipelineStatus(long pipelineId) { synchronized (state) { return pipeline(pipelineId).status(); } }

    public String jobStatus(long jobId) { synchronized (state) { return job(jobId).status; } }

    public int pipelineCount(String projectPath) { synchronized (state) { return state.pipelinesOf(project(projectPath)).size(); } }

    /** The project's pipeline ids, newest first. */
    public List<Long> pipelineIds(String projectPath) {
        synchronized (state) { return state.pipelinesOf(project(projectPath)).stream().map(p -> p.id).toList(); }
    }

    /** The ids of the pipeline's jobs that are not retried, in stage order. */
    public List<Long> jobIds(long pipelineId) { synchronized (state) { return pipeline(pipelineId).latestJobs().stream().map(j -> j.id).toList(); } }

    /** The id of the latest (not retried) job of that name in the pipeline, or null. */
    public Long jobId(long pipelineId, String name) {
        synchronized (state) { return pipeline(pipelineId).latestJobs().stream().filter(j -> j.name.equals(name)).map(j -> j.id).findFirst().orElse(null); }
    }

    public String jobLog(long jobId) { synchronized (state) { return job(jobId).log.toString(); } }

    public void appendLog(long jobId, String text) { synchronized (state) { job(jobId).log.append(text); } }

    /** Sets a job's status as a runner would (e.g. "running", "success", "failed"); later stages move on as in GitLab. */
    public void setJobStatus(long jobId, String status) {
        if (!State.ACTIVE.contains(status) && !State.COMPLETED.contains(status) && !status.equals("manual")) throw new IllegalArgumentException(status);
        synchronized (state) { state.setStatus(job(jobId), status); }
    }

    public Map<String, String> jobVariables(long jobId) { synchronized (state) { return Map.copyOf(job(jobId).variables); } }

    public Map<String, String> pipelineVariables(long pipelineId) { synchronized (state) { return Map.copyOf(pipeline(pipelineId).variables); } }

    /** The first access token of the seed. */
    public String token() { return state.tokens.keySet().iterator().next(); }

    private State.Pipeline pipeline(long id) { return Objects.requireNonNull(state.pipelines.get(id), "no pipeline " + id); }
    private State.Job job(long id) { return Objects.requireNonNull(state.jobs.get(id), "no job " + id); }
    private State.Project project(String path) { return Objects.requireNonNull(state.byPath(path), "no project " + path); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = answer(ex);
        } catch (Fail f) {
            resp = f.resp;
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.error(500, "500 Internal Server Error");
        }
        resp.headers().forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", resp.type());
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(resp.code(), head || resp.body().length == 0 ? -1 : resp.body().length);
        try (OutputStream out = ex.getResponseBody()) { if (!head) out.write(resp.body()); }
    }

    private Resp answer(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.rawPath = ex.getRequestURI().getRawPath();
        r.rawQuery = ex.getRequestURI().getRawQuery();
        r.path = new ArrayList<>();
        for (String s : r.rawPath.split("/")) if (!s.isEmpty()) r.path.add(decode(s.replace("+", "%2B")));
        parseForm(r.rawQuery, r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        else if (body.length > 0 && type.contains("json")) {
            try { r.body = JSON.readTree(body); } catch (IOException e) { throw new Fail(400, "400 Bad request - malformed JSON"); }
        }
        List<String> p = r.path;
        synchronized (state) {
            if (!p.isEmpty() && p.get(0).equals("api")) {
                String token = ex.getRequestHeaders().getFirst("PRIVATE-TOKEN");
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (token == null && auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) token = auth.substring(7).trim();
                r.user = state.userByToken(token);
                // Every /api request, GraphQL included, needs a known token here and gets 401
                // without one. GitLab lets anonymous callers read public projects through both
                // APIs.
                if (r.user == null) return Resp.error(401, "401 Unauthorized");
                if (p.size() == 2 && p.get(1).equals("graphql")) return graph.execute(r);
                if (p.size() >= 2 && p.get(1).equals("v4")) return rest.route(r, p.subList(2, p.size()));
            }
            // pages a browser may open without a token: avatars and artifact downloads
            if (p.size() == 7 && p.subList(0, 5).equals(List.of("uploads", "-", "system", "user", "avatar")))
                return rest.avatar(p.get(5));
            int dash = p.indexOf("-");
            // Artifacts are served here with no token and no visibility check. GitLab asks for
            // sign-in or a token on projects that are not public.
            if (dash > 0 && p.size() == dash + 5 && p.get(dash + 1).equals("jobs") && p.subList(dash + 3, dash + 5).equals(List.of("artifacts", "download")))
                return rest.download(String.join("/", p.subList(0, dash)), p.get(dash + 2), r.param("file_type"));
            // GitLab's own web pages, such as pipeline and job pages, answer 404 here, so the
            // web_url and detailsPath values in the JSON lead nowhere.
            return Resp.error(404, "404 Not Found");
        }
    }

    static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) into.put(decode(kv), "");
            else into.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
        }
    }
}
