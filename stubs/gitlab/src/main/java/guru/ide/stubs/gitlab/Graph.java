// Stand-in of a GitLab server: GraphQL at /api/graphql with graphql-java over the part of GitLab's schema the plug-in's queries select.
package guru.ide.stubs.gitlab;

import com.fasterxml.jackson.databind.JsonNode;
import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.schema.*;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import guru.ide.stubs.gitlab.GitLabStandIn.Fail;
import guru.ide.stubs.gitlab.GitLabStandIn.Req;
import guru.ide.stubs.gitlab.GitLabStandIn.Resp;
import guru.ide.stubs.gitlab.State.*;
import java.time.Instant;
import java.util.*;
import java.util.stream.Stream;

final class Graph {
    /** Only the part of GitLab's schema (its type, field and argument names) that the plug-in's four queries select. */
    static final String SDL = """
            schema { query: Query }
            scalar Time
            scalar JobID
            type Query {
              project(fullPath: ID!): Project
              projects(search: String, membership: Boolean): ProjectConnection
            }
            type ProjectConnection { nodes: [Project] }
            type Project {
              path: String! fullPath: ID! group: Group
              projectMembers(search: String): MemberInterfaceConnection
              pipeline(iid: ID): Pipeline
              pipelines(sha: String, ref: String): PipelineConnection
            }
            type Group { fullPath: ID! }
            type MemberInterfaceConnection { nodes: [MemberInterface] }
            interface MemberInterface { user: UserCore }
            type ProjectMember implements MemberInterface { user: UserCore }
            type GroupMember implements MemberInterface { user: UserCore }
            type UserCore { username: String! name: String! publicEmail: String avatarUrl: String }
            type Commit { sha: String! shortId: String! message: String author: UserCore }
            type PipelineConnection { nodes: [Pipeline] }
            enum PipelineStatusEnum { CREATED WAITING_FOR_RESOURCE PREPARING PENDING RUNNING FAILED SUCCESS CANCELED SKIPPED MANUAL SCHEDULED }
            type Pipeline {
              id: ID! iid: String! ref: String refPath: String project: Project
              status: PipelineStatusEnum! detailedStatus: DetailedStatus! cancelable: Boolean! retryable: Boolean! complete: Boolean!
              duration: Int finishedAt: Time commit: Commit user: UserCore stages: CiStageConnection upstream: Pipeline
            }
            type DetailedStatus { text: String label: String hasDetails: Boolean }
            type CiStageConnection { nodes: [CiStage] }
            type CiStage { id: ID! name: String status: String detailedStatus: DetailedStatus jobs(first: Int): CiJobConnection }
            type CiJobConnection { nodes: [CiJob] }
            enum CiJobKind { BUILD BRIDGE }
            enum CiJobStatus { CREATED WAITING_FOR_RESOURCE PREPARING PENDING RUNNING SUCCESS FAILED CANCELED SKIPPED MANUAL SCHEDULED }
            type CiJob {
              id: JobID name: String kind: CiJobKind! status: CiJobStatus stage: CiStage pipeline: Pipeline
              playable: Boolean! cancelable: Boolean! retryable: Boolean! allowFailure: Boolean! detailedStatus: DetailedStatus
              createdAt: Time! startedAt: Time finishedAt: Time shortSha: String! webPath: String
              artifacts: CiJobArtifactConnection downstreamPipeline: Pipeline
            }
            type CiJobArtifactConnection { nodes: [CiJobArtifact] }
            type CiJobArtifact { name: String downloadPath: String }
            """;

    /** A project's member: a ProjectMember when direct, a GroupMember when inherited from a group above. */
    record Member(String kind, User user) {}

    private final State st;
    private final Rest rest;
    private final GraphQL graphql;

    Graph(State st, Rest rest) {
        this.st = st;
        this.rest = rest;
        RuntimeWiring.Builder wiring = RuntimeWiring.newRuntimeWiring()
                .codeRegistry(GraphQLCodeRegistry.newCodeRegistry().defaultDataFetcher(env -> (DataFetcher<Object>) this::fetch))
                .type("MemberInterface", t -> t.typeResolver(env -> env.getSchema().getObjectType(((Member) env.getObject()).kind())));
        // Time and JobID accept any input and turn it into a string, and on output they format
        // Instants with Rest.time and anything else with String.valueOf. GitLab instead parses
        // Time as an ISO 8601 time and job ids as global ids, and rejects input that does not
        // parse.
        for (String name : List.of("Time", "JobID"))
            wiring.scalar(GraphQLScalarType.newScalar().name(name).coercing(new Coercing<Object, Object>() {
                @Override public Object serialize(Object v) { return v instanceof Instant i ? Rest.time(i) : String.valueOf(v); }
                @Override public Object parseValue(Object v) { return String.valueOf(v); }
                @Override public Object parseLiteral(Object v) { return v instanceof graphql.language.StringValue s ? s.getValue() : String.valueOf(v); }
            }).build());
        graphql = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(SDL), wiring.build())).build();
    }

    Resp execute(Req r) {
        String query = r.param("query"), op = r.param("operationName");
        Map<String, Object> vars = new LinkedHashMap<>();
        if (r.body != null) {
            if (r.body.hasNonNull("query")) query = r.body.path("query").asText();
            if (r.body.hasNonNull("operationName")) op = r.body.path("operationName").asText();
            JsonNode v = r.body.path("variables");
            if (v.isObject()) vars = GitLabStandIn.JSON.convertValue(v, Map.class);
        }
        if (query == null) throw new Fail(400, "400 Bad request - query is missing");
        var result = graphql.execute(ExecutionInput.newExecutionInput().query(query).operationName(op).variables(vars)
                .graphQLContext(Map.of("user", r.user)).build());
        return Resp.json(200, result.toSpecification());
    }

    /** Every field of every type: the source object and the field's name give the value. */
    private Object fetch(DataFetchingEnvironment env) {
        Object src = env.getSource();
        String f = env.getField().getName();
        User me = env.getGraphQlContext().get("user");
        if (src instanceof Map<?, ?> m) return m.get(f);
        if (src instanceof Project p) return project(p, f, env);
        if (src instanceof Pipeline p) return pipeline(p, f);
        if (src instanceof Stage s) return stage(s, f, env);
        if (src instanceof Job j) return job(j, f);
        if (src instanceof Group g) return f.equals("fullPath") ? g.fullPath() : null;
        if (src instanceof Member m) return f.equals("user") ? user(m.user()) : null;
        return switch (f) { // Query
            case "project" -> {
                String path = env.getArgument("fullPath");
                Project p = path.matches("\\d+") ? null : st.byPath(path);
                yield p != null && st.visible(p, me) ? p : null;
            }
            case "projects" -> {
                String search = env.getArgument("search");
                boolean membership = Boolean.TRUE.equals(env.getArgument("membership"));
                yield nodes(st.projects.values().stream().filter(p -> st.visible(p, me) && (!membership || st.isMember(p, me))
                        && (search == null || contains(p.path, search) || contains(p.name, search))), null);
            }
            default -> null;
        };
    }

    private static boolean contains(String s, String part) { return s != null && s.toLowerCase().contains(part.toLowerCase()); }

    /** A connection's nodes, at most `first` of them (GitLab's default page size is 100). */
    private static Map<String, Object> nodes(Stream<?> items, Integer first) {
        return Map.of("nodes", items.limit(first == null ? 100 : Math.max(0, first)).toList());
    }

    private Map<String, Object> user(User u) {
        return u == null ? null : Rest.obj("username", u.username, "name", u.name, "publicEmail", u.publicEmail, "avatarUrl", rest.avatarUrl(u));
    }

    private Object project(Project p, String f, DataFetchingEnvironment env) {
        return switch (f) {
            case "path" -> p.path; case "fullPath" -> p.fullPath(); case "group" -> p.group;
            case "projectMembers" -> {
                String search = env.getArgument("search");
                yield nodes(p.allMembers().keySet().stream().filter(u -> search == null || contains(u.name, search) || contains(u.username, search))
                        .map(u -> new Member(p.members.containsKey(u) ? "ProjectMember" : "GroupMember", u)), null);
            }
            case "pipeline" -> {
                String iid = env.getArgument("iid");
                yield st.pipelinesOf(p).stream().filter(pl -> iid == null || iid.equals(String.valueOf(pl.iid))).findFirst().orElse(null);
            }
            case "pipelines" -> {
                String ref = env.getArgument("ref"), sha = env.getArgument("sha");
                yield nodes(st.pipelinesOf(p).stream().filter(pl -> (ref == null || ref.equals(pl.ref)) && (sha == null || sha.equals(pl.sha))), null);
            }
            default -> null;
        };
    }

    private Object pipeline(Pipeline pl, String f) {
        return switch (f) {
            case "id" -> "gid://gitlab/Ci::Pipeline/" + pl.id;
            case "iid" -> String.valueOf(pl.iid);
            case "ref" -> pl.ref; case "refPath" -> pl.refPath(); case "project" -> pl.project;
            case "status" -> pl.status().toUpperCase();
            case "detailedStatus" -> Rest.detailed(pl.status(), pl.hasWarnings(), "pipeline", rest.pipelinePath(pl), pl.id);
            case "cancelable" -> pl.cancelable(); case "retryable" -> pl.retryable(); case "complete" -> pl.complete();
            case "duration" -> pl.duration(); case "finishedAt" -> pl.finishedAt();
            case "commit" -> {
                Commit c = pl.commit();
                yield c == null ? null : Rest.obj("sha", c.sha, "shortId", c.sha.substring(0, 8), "message", c.message, "author", user(c.author));
            }
            case "user" -> user(pl.user);
            case "stages" -> nodes(pl.stages.stream().filter(s -> !s.latestJobs().isEmpty()), null);
            case "upstream" -> pl.upstreamJob == null ? null : pl.upstreamJob.pipeline;
            default -> null;
        };
    }

    private Object stage(Stage s, String f, DataFetchingEnvironment env) {
        return switch (f) {
            case "id" -> "gid://gitlab/Ci::Stage/" + s.id;
            case "name" -> s.name;
            case "status" -> s.status();
            case "detailedStatus" -> Rest.detailed(s.status(), s.latestJobs().stream().anyMatch(j -> j.allowFailure && j.status.equals("failed")),
                    "stage", rest.pipelinePath(s.pipeline) + "#" + s.name, s.id);
            case "jobs" -> nodes(s.latestJobs().stream(), env.getArgument("first"));
            default -> null;
        };
    }

    private Object job(Job j, String f) {
        String path = j.bridge ? null : rest.jobPath(j); // a bridge has no job page; its details are its downstream pipeline
        return switch (f) {
            case "id" -> "gid://gitlab/Ci::" + (j.bridge ? "Bridge/" : "Build/") + j.id;
            case "name" -> j.name; case "kind" -> j.bridge ? "BRIDGE" : "BUILD"; case "status" -> j.status.toUpperCase();
            case "stage" -> j.stage; case "pipeline" -> j.pipeline;
            case "playable" -> j.playable(); case "cancelable" -> j.cancelable(); case "retryable" -> j.retryable();
            case "allowFailure" -> j.allowFailure;
            case "detailedStatus" -> Rest.detailed(j.status, j.allowFailure && j.status.equals("failed"), "job",
                    j.bridge ? (j.downstream == null ? null : rest.pipelinePath(j.downstream)) : path, j.id);
            case "createdAt" -> j.createdAt; case "startedAt" -> j.startedAt; case "finishedAt" -> j.finishedAt;
            case "shortSha" -> j.pipeline.sha == null ? "" : j.pipeline.sha.substring(0, 8);
            case "webPath" -> path;
            case "artifacts" -> nodes(j.artifacts.stream().map(a -> Rest.obj("name", a.filename,
                    "downloadPath", rest.jobPath(j) + "/artifacts/download?file_type=" + a.fileType)), null);
            case "downstreamPipeline" -> j.downstream;
            default -> null;
        };
    }
}
