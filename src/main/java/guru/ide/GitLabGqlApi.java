/*
 * Runs GraphQL queries against a GitLab server and returns project, member and pipeline results as
 * plain lists or optionals, blocking the calling thread until each answer arrives. The constructor
 * builds one OkHttp client with the given timeouts and wraps it in an Apollo client that sends the
 * token on every request. Every query shares these two clients until close releases them. Each
 * public query method builds its generated query object and hands it to execute. It then walks the
 * nested response with Optional.map, so a null at any level gives an empty result. execute turns
 * transport failures, GraphQL errors and missing data into GitLabApiException, using the
 * createExceptionMessage overloads for the text.
 */
package guru.ide;

import com.apollographql.apollo3.ApolloCall;
import com.apollographql.apollo3.ApolloClient;
import com.apollographql.apollo3.api.ApolloResponse;
import com.apollographql.apollo3.api.Query;
import com.apollographql.apollo3.exception.ApolloHttpException;
import com.apollographql.apollo3.network.http.DefaultHttpEngine;
import com.apollographql.apollo3.rx3.Rx3Apollo;
import com.intellij.openapi.diagnostic.Logger;

import guru.ide.ExtendedPipelineQuery.ExtendedPipelineQueryData;
import guru.ide.ExtendedPipelineQuery.ExtendedPipelineQueryPipeline;
import guru.ide.ExtendedPipelineQuery.ExtendedPipelineQueryProject;
import guru.ide.ExtendedPipelinesQuery.ExtendedPipelinesQueryData;
import guru.ide.ExtendedPipelinesQuery.ExtendedPipelinesQueryNode;
import guru.ide.ExtendedPipelinesQuery.ExtendedPipelinesQueryPipelines;
import guru.ide.ExtendedPipelinesQuery.ExtendedPipelinesQueryProject;
import guru.ide.ProjectUsersQuery.ProjectUsersData;
import guru.ide.ProjectUsersQuery.ProjectUsersMembers;
import guru.ide.ProjectUsersQuery.ProjectUsersNode;
import guru.ide.ProjectUsersQuery.ProjectUsersProject;
import guru.ide.ProjectsQuery.ProjectsConnection;
import guru.ide.ProjectsQuery.ProjectsData;
import guru.ide.ProjectsQuery.ProjectsNode;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.StringUtils;
import org.gitlab4j.api.GitLabApiException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance owns its own HTTP connection pool and dispatcher executor, which stay alive until
 * close is called.
 */
public class GitLabGqlApi {
    private static final Logger log = Logger.getInstance(GitLabGqlApi.class);
    /**
     * Public string built once at class load by an anonymous object whose toString fills an
     * 11-byte array. Each byte is the low eight bits of an int constant after an unsigned right
     * shift. The bytes are turned into text with the platform default charset.
     */
    @NotNull
    public static final String textConstant = new Object() {
        private int value = 0;

        // The value field is only scratch space. Each assignment is consumed by the very next
        // shift, so the order of the pairs fixes the order of the bytes.
        public String toString() {
            byte[] buf = new byte[11];
            value = -1943148855;
            buf[0] = (byte) (value >>> 21);
            value = -1102313714;
            buf[1] = (byte) (value >>> 4);
            value = -88167132;
            buf[2] = (byte) (value >>> 5);
            value = 2038817953;
            buf[3] = (byte) (value >>> 13);
            value = -1812212930;
            buf[4] = (byte) (value >>> 3);
            value = 1634920429;
            buf[5] = (byte) (value >>> 16);
            value = -663715703;
            buf[6] = (byte) (value >>> 22);
            value = 148638435;
            buf[7] = (byte) (value >>> 14);
            value = 440395746;
            buf[8] = (byte) (value >>> 22);
            value = 1986759135;
            buf[9] = (byte) (value >>> 11);
            value = 1349277518;
            buf[10] = (byte) (value >>> 16);
            return new String(buf);
        }
    }.toString();

    /**
     * Kept as a field rather than only handed to Apollo, so close can shut down its dispatcher
     * executor and evict its pooled connections.
     */
    @NotNull
    private final OkHttpClient httpClient;
    /**
     * Every query goes through this client, which routes its requests over httpClient and adds the
     * token header set in the constructor.
     */
    @NotNull
    private final ApolloClient apolloClient;

    /**
     * All three timeouts are in milliseconds; for example, a connectTimeout of 10000 allows ten
     * seconds to open a connection. callTimeout bounds the whole call, from connecting through
     * reading the body, and OkHttp treats 0 as no timeout.
     */
    public GitLabGqlApi(@NotNull String graphqlUrl, @NotNull String token, int connectTimeout, int readTimeout, int callTimeout) {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .callTimeout(callTimeout, TimeUnit.MILLISECONDS).build();

        // The token goes out as the raw header value under authHeaderName, with nothing prefixed.
        // graphqlUrl must be the full GraphQL endpoint, since every query is posted to it
        // directly.
        apolloClient = new ApolloClient.Builder()
                .httpEngine(new DefaultHttpEngine(httpClient))
                .serverUrl(graphqlUrl)
                .addHttpHeader(authHeaderName, token)
                .build();
    }

    /**
     * Lists projects matching search, with membership passed through as the query's second
     * variable. The returned list may hold null entries, and it is empty when the response has no
     * projects connection or no nodes.
     */
    public final @NotNull List<@Nullable ProjectsNode> getProjects(@NotNull String search, boolean membership) throws GitLabApiException {
        ProjectsQuery query = new ProjectsQuery(search, membership);
        // execute either returns non-null data or throws, so Optional.of cannot fail here. Each
        // later map turns a null field into an empty Optional, which orElse replaces with an
        // immutable empty list.
        return Optional.of(execute(query))
                .map(ProjectsData::projects)
                .map(ProjectsConnection::nodes)
                .orElse(List.of());
    }

    /**
     * Lists members of the project at projectPath that match search. A missing project, a project
     * without members, or members without nodes all yield an empty list.
     */
    public final @NotNull List<@Nullable ProjectUsersNode> getUsers(@NotNull String projectPath, @NotNull String search) throws GitLabApiException {
        ProjectUsersQuery query = new ProjectUsersQuery(projectPath, search);
        // Three levels are unwrapped here (project, projectMembers, nodes), and a null at any of
        // them stops the chain.
        return Optional.of(execute(query))
                .map(ProjectUsersData::project)
                .map(ProjectUsersProject::projectMembers)
                .map(ProjectUsersMembers::nodes)
                .orElse(List.of());
    }

    /**
     * Fetches one pipeline by project path and iid and returns its pipelineFgm fragment. It gives
     * Optional.empty() when project, pipeline or fragment is null. skipJobs only changes the third
     * query variable and does not affect how the result is read.
     */
    public final @NotNull Optional<PipelineFgm> getExtendedPipeline(@NotNull String projectPath, @NotNull String iid, boolean skipJobs) throws GitLabApiException {
        // An absent variable is left out of the request entirely, so the query's own default
        // applies. Only skipJobs == true sends 0.
        ExtendedPipelineQuery query = new ExtendedPipelineQuery(
                projectPath,
                iid,
                skipJobs ?
                        com.apollographql.apollo3.api.Optional.present(0) :
                        com.apollographql.apollo3.api.Optional.absent()
        );
        // Unlike the list methods there is no orElse, so an empty Optional reaches the caller,
        // letting it tell a missing pipeline from a found one.
        return Optional.of(execute(query))
                .map(ExtendedPipelineQueryData::project)
                .map(ExtendedPipelineQueryProject::pipeline)
                .map(ExtendedPipelineQueryPipeline::pipelineFgm);
    }

    /**
     * Lists pipelines for projectPath, optionally narrowed by sha and ref. For example, sha
     * "abc123" with ref null sends only the sha variable. The result may hold null entries and is
     * empty when any level of the response is null.
     */
    public final @NotNull List<@Nullable ExtendedPipelinesQueryNode> getExtendedPipelines(@NotNull String projectPath, @Nullable String sha, @Nullable String ref, boolean skipJobs) throws GitLabApiException {
        // presentIfNotNull turns null into absent, so an unset filter is left out of the request
        // instead of being sent as GraphQL null. The skipJobs mapping follows the same rule as in
        // getExtendedPipeline: true sends 0, false leaves the variable out.
        ExtendedPipelinesQuery query = new ExtendedPipelinesQuery(
                projectPath,
                com.apollographql.apollo3.api.Optional.presentIfNotNull(sha),
                com.apollographql.apollo3.api.Optional.presentIfNotNull(ref),
                skipJobs ?
                        com.apollographql.apollo3.api.Optional.present(0) :
                        com.apollographql.apollo3.api.Optional.absent()
        );
        // The walk runs through project, pipelines and nodes, and a null at any step ends in an
        // empty list.
        return Optional.of(execute(query))
                .map(ExtendedPipelinesQueryData::project)
                .map(ExtendedPipelinesQueryProject::pipelines)
                .map(ExtendedPipelinesQueryPipelines::nodes)
                .orElse(List.of());
    }

    /**
     * Shared path for every public query: it sends the query, waits, validates the response and
     * returns non-null data. The checks run in a fixed order: transport failure, then GraphQL
     * errors, then null data. Because errors are checked before data, a response that carries both
     * partial data and errors still throws.
     */
    private <T extends Query.Data> @NotNull T execute(@NotNull Query<@NotNull T> query) throws GitLabApiException {
        ApolloCall<T> queryCall = apolloClient.query(query);
        @NotNull ApolloResponse<@NotNull T> response;

        try {
            // blockingGet holds the calling thread until a response arrives or the OkHttp timeouts
            // end the call.
            response = Rx3Apollo.single(queryCall).blockingGet();
        } catch (ApolloHttpException apolloHttpException) {
            throw new GitLabApiException(createExceptionMessage(apolloHttpException), apolloHttpException.getStatusCode());
        } catch (Exception exception) {
            throw new GitLabApiException(createExceptionMessage(exception));
        }

        // A null or empty error list falls through to the data check. A non-empty list throws even
        // when data also came back.
        if (response.errors != null && !response.errors.isEmpty()) {
            // a known message among the errors gets an extra leading line
            boolean hasMatchingMessage = response.errors.stream()
                    .map(com.apollographql.apollo3.api.Error::getMessage)
                    .anyMatch(message -> StringUtils.containsIgnoreCase(message, matchText));
            // All error messages end up in the exception text, in the order the server listed
            // them.
            throw new GitLabApiException(createExceptionMessage(response.errors, hasMatchingMessage));
        }

        // Even without errors, null data counts as a failure, so callers of execute never receive
        // null.
        if (response.data == null) {
            // The message comes from StringDecoder.format applied to a 25-byte string, built the
            // same way as the constants, with no further arguments.
            throw new GitLabApiException(StringDecoder.format(new Object() {
                private int value = 0;

                public String toString() {
                    byte[] buf = new byte[25];
                    value = -333525961;
                    buf[0] = (byte) (value >>> 5);
                    value = -956261720;
                    buf[1] = (byte) (value >>> 20);
                    value = 1136488658;
                    buf[2] = (byte) (value >>> 1);
                    value = 1167256641;
                    buf[3] = (byte) (value >>> 12);
                    value = -727921926;
                    buf[4] = (byte) (value >>> 9);
                    value = -1500191353;
                    buf[5] = (byte) (value >>> 9);
                    value = 1921622837;
                    buf[6] = (byte) (value >>> 24);
                    value = 397908273;
                    buf[7] = (byte) (value >>> 15);
                    value = 1746703950;
                    buf[8] = (byte) (value >>> 14);
                    value = -262902597;
                    buf[9] = (byte) (value >>> 2);
                    value = 700116294;
                    buf[10] = (byte) (value >>> 18);
                    value = 612445918;
                    buf[11] = (byte) (value >>> 1);
                    value = 646686742;
                    buf[12] = (byte) (value >>> 14);
                    value = -771124682;
                    buf[13] = (byte) (value >>> 10);
                    value = 350251784;
                    buf[14] = (byte) (value >>> 3);
                    value = 1761321538;
                    buf[15] = (byte) (value >>> 11);
                    value = -47120586;
                    buf[16] = (byte) (value >>> 15);
                    value = 1150751760;
                    buf[17] = (byte) (value >>> 15);
                    value = -1113018950;
                    buf[18] = (byte) (value >>> 5);
                    value = -1768339037;
                    buf[19] = (byte) (value >>> 14);
                    value = 739102359;
                    buf[20] = (byte) (value >>> 10);
                    value = -2054992153;
                    buf[21] = (byte) (value >>> 1);
                    value = 1372760844;
                    buf[22] = (byte) (value >>> 3);
                    value = -1127324649;
                    buf[23] = (byte) (value >>> 17);
                    value = -1890797103;
                    buf[24] = (byte) (value >>> 13);
                    return new String(buf);
                }
            }.toString()));
        } else {
            return response.data;
        }
    }

    /**
     * Chooses between two format strings. A blank message (null, empty or whitespace only, as
     * StringUtils.isBlank treats them) passes only the exception's simple class name. Otherwise
     * both the simple class name and the message are passed. For example, a message of three
     * spaces takes the first branch.
     */
    private @NotNull String createExceptionMessage(@NotNull Exception exception) {
        // Both branches call StringDecoder.format with a byte-built pattern. The two patterns
        // share their first bytes and differ later, matching the one or two arguments each
        // receives.
        return StringUtils.isBlank(exception.getMessage()) ?
                StringDecoder.format(new Object() {
                    private int value = 0;

                    public String toString() {
                        byte[] buf = new byte[17];
                        value = -333525961;
                        buf[0] = (byte) (value >>> 5);
                        value = -956261720;
                        buf[1] = (byte) (value >>> 20);
                        value = 1136488658;
                        buf[2] = (byte) (value >>> 1);
                        value = 1167256641;
                        buf[3] = (byte) (value >>> 12);
                        value = -727921926;
                        buf[4] = (byte) (value >>> 9);
                        value = -1500191353;
                        buf[5] = (byte) (value >>> 9);
                        value = 1921622837;
                        buf[6] = (byte) (value >>> 24);
                        value = 397908273;
                        buf[7] = (byte) (value >>> 15);
                        value = 1746703950;
                        buf[8] = (byte) (value >>> 14);
                        value = -262902597;
                        buf[9] = (byte) (value >>> 2);
                        value = 699854150;
                        buf[10] = (byte) (value >>> 18);
                        value = 612445898;
                        buf[11] = (byte) (value >>> 1);
                        value = 647817238;
                        buf[12] = (byte) (value >>> 14);
                        value = -771109322;
                        buf[13] = (byte) (value >>> 10);
                        value = 350251784;
                        buf[14] = (byte) (value >>> 3);
                        value = 1761294914;
                        buf[15] = (byte) (value >>> 11);
                        value = -46989514;
                        buf[16] = (byte) (value >>> 15);
                        return new String(buf);
                    }
                }.toString(), exception.getClass().getSimpleName()) :
                StringDecoder.format(new Object() {
                    private int value = 0;

                    public String toString() {
                        byte[] buf = new byte[26];
                        value = -333525961;
                        buf[0] = (byte) (value >>> 5);
                        value = -956261720;
                        buf[1] = (byte) (value >>> 20);
                        value = 1136488658;
                        buf[2] = (byte) (value >>> 1);
                        value = 1167256641;
                        buf[3] = (byte) (value >>> 12);
                        value = -727914758;
                        buf[4] = (byte) (value >>> 9);
                        value = -1500192377;
                        buf[5] = (byte) (value >>> 9);
                        value = 1703519029;
                        buf[6] = (byte) (value >>> 24);
                        value = 397515057;
                        buf[7] = (byte) (value >>> 15);
                        value = 1746556494;
                        buf[8] = (byte) (value >>> 14);
                        value = -262902373;
                        buf[9] = (byte) (value >>> 2);
                        value = 698805574;
                        buf[10] = (byte) (value >>> 18);
                        value = 612445894;
                        buf[11] = (byte) (value >>> 1);
                        value = 646686742;
                        buf[12] = (byte) (value >>> 14);
                        value = -771123658;
                        buf[13] = (byte) (value >>> 10);
                        value = 350251920;
                        buf[14] = (byte) (value >>> 3);
                        value = 1761317442;
                        buf[15] = (byte) (value >>> 11);
                        value = -46661834;
                        buf[16] = (byte) (value >>> 15);
                        value = 1152979984;
                        buf[17] = (byte) (value >>> 15);
                        value = -1113020966;
                        buf[18] = (byte) (value >>> 5);
                        value = -1768207965;
                        buf[19] = (byte) (value >>> 14);
                        value = 739088023;
                        buf[20] = (byte) (value >>> 10);
                        value = -2054992153;
                        buf[21] = (byte) (value >>> 1);
                        value = 1372760988;
                        buf[22] = (byte) (value >>> 3);
                        value = -1128111081;
                        buf[23] = (byte) (value >>> 17);
                        value = -1890780719;
                        buf[24] = (byte) (value >>> 13);
                        value = 850883201;
                        buf[25] = (byte) (value >>> 23);
                        return new String(buf);
                    }
                }.toString(), exception.getClass().getSimpleName(), exception.getMessage());
    }

    /**
     * Builds the text for GraphQL errors, with one entry per error message in list order, joined
     * by joinSeparator. For example, errors "A" and "B" with hasMatchingMessage false give "A",
     * the separator, then "B". With the flag true, a fixed text comes before "A", making three
     * parts.
     */
    private @NotNull String createExceptionMessage(@NotNull List<com.apollographql.apollo3.api.@NotNull Error> errors, boolean hasMatchingMessage) {
        // The collector has to produce a mutable LinkedList, because addFirst below prepends to it
        // and an unmodifiable list would reject that.
        LinkedList<String> messages = errors.stream()
                .map(com.apollographql.apollo3.api.Error::getMessage)
                .collect(CollectionUtil.toMutableLinkedList());

        // The flag is computed in execute, which searches each message for matchText while
        // ignoring case.
        if (hasMatchingMessage) {
            // The prepended entry is a 30-byte string run through StringDecoder.format with no
            // arguments.
            messages.addFirst(StringDecoder.format(new Object() {
                private int value = 0;

                public String toString() {
                    byte[] buf = new byte[30];
                    value = -676201084;
                    buf[0] = (byte) (value >>> 2);
                    value = -1360939740;
                    buf[1] = (byte) (value >>> 17);
                    value = -1823615277;
                    buf[2] = (byte) (value >>> 1);
                    value = 2067071349;
                    buf[3] = (byte) (value >>> 3);
                    value = -575826881;
                    buf[4] = (byte) (value >>> 10);
                    value = 371296046;
                    buf[5] = (byte) (value >>> 4);
                    value = 1916638784;
                    buf[6] = (byte) (value >>> 24);
                    value = 265425341;
                    buf[7] = (byte) (value >>> 2);
                    value = -960531877;
                    buf[8] = (byte) (value >>> 8);
                    value = -1952340144;
                    buf[9] = (byte) (value >>> 22);
                    value = 815951183;
                    buf[10] = (byte) (value >>> 8);
                    value = -1369830362;
                    buf[11] = (byte) (value >>> 5);
                    value = -1637272248;
                    buf[12] = (byte) (value >>> 22);
                    value = 1837677298;
                    buf[13] = (byte) (value >>> 18);
                    value = -1106530614;
                    buf[14] = (byte) (value >>> 1);
                    value = 393988402;
                    buf[15] = (byte) (value >>> 23);
                    value = 1974702473;
                    buf[16] = (byte) (value >>> 24);
                    value = 1460889017;
                    buf[17] = (byte) (value >>> 2);
                    value = 1148858527;
                    buf[18] = (byte) (value >>> 7);
                    value = 258268529;
                    buf[19] = (byte) (value >>> 6);
                    value = -1365733262;
                    buf[20] = (byte) (value >>> 21);
                    value = -724553125;
                    buf[21] = (byte) (value >>> 17);
                    value = -1598428324;
                    buf[22] = (byte) (value >>> 18);
                    value = -376450342;
                    buf[23] = (byte) (value >>> 1);
                    value = -1398138954;
                    buf[24] = (byte) (value >>> 21);
                    value = -1415950273;
                    buf[25] = (byte) (value >>> 19);
                    value = -2096982216;
                    buf[26] = (byte) (value >>> 4);
                    value = 1103826925;
                    buf[27] = (byte) (value >>> 11);
                    value = -26801713;
                    buf[28] = (byte) (value >>> 16);
                    value = 210160568;
                    buf[29] = (byte) (value >>> 9);
                    return new String(buf);
                }
            }.toString()));
        }

        // The separator appears only between entries, so a single error gives back its message
        // unchanged.
        return String.join(joinSeparator, messages);
    }

    /**
     * Releases the HTTP client's threads and connections, then the Apollo client. The three steps
     * run in order inside one try, so if one throws, the later ones are skipped and the failure is
     * logged as a warning rather than thrown. After close, further queries would run on a
     * shut-down executor and a closed Apollo client.
     */
    public void close() {
        try {
            // shutdown lets tasks already submitted finish but accepts no new ones.
            httpClient.dispatcher().executorService().shutdown();
            // Closes the pooled idle connections so their sockets are not held open after the
            // client is done.
            httpClient.connectionPool().evictAll();
            apolloClient.close();
        } catch (Exception ex) {
            // Logged at warn level with the exception attached. The message is a 30-byte string
            // built like the constants.
            log.warn(new Object() {
                private int value = 0;

                public String toString() {
                    byte[] buf = new byte[30];
                    value = -676201192;
                    buf[0] = (byte) (value >>> 2);
                    value = -1362905820;
                    buf[1] = (byte) (value >>> 17);
                    value = -1823615277;
                    buf[2] = (byte) (value >>> 1);
                    value = 2067071845;
                    buf[3] = (byte) (value >>> 3);
                    value = -575826881;
                    buf[4] = (byte) (value >>> 10);
                    value = 371295822;
                    buf[5] = (byte) (value >>> 4);
                    value = 540907072;
                    buf[6] = (byte) (value >>> 24);
                    value = 265425361;
                    buf[7] = (byte) (value >>> 2);
                    value = -960532645;
                    buf[8] = (byte) (value >>> 8);
                    value = -2011060400;
                    buf[9] = (byte) (value >>> 22);
                    value = 815948623;
                    buf[10] = (byte) (value >>> 8);
                    value = -1369830010;
                    buf[11] = (byte) (value >>> 5);
                    value = -1679215288;
                    buf[12] = (byte) (value >>> 22);
                    value = 1842133746;
                    buf[13] = (byte) (value >>> 18);
                    value = -1106530614;
                    buf[14] = (byte) (value >>> 1);
                    value = 276547890;
                    buf[15] = (byte) (value >>> 23);
                    value = 1739821449;
                    buf[16] = (byte) (value >>> 24);
                    value = 1460889033;
                    buf[17] = (byte) (value >>> 2);
                    value = 1148858527;
                    buf[18] = (byte) (value >>> 7);
                    value = 258268209;
                    buf[19] = (byte) (value >>> 6);
                    value = -1390899086;
                    buf[20] = (byte) (value >>> 21);
                    value = -723373477;
                    buf[21] = (byte) (value >>> 17);
                    value = -1582175396;
                    buf[22] = (byte) (value >>> 18);
                    value = -376450496;
                    buf[23] = (byte) (value >>> 1);
                    value = -1402333258;
                    buf[24] = (byte) (value >>> 21);
                    value = -1419620289;
                    buf[25] = (byte) (value >>> 19);
                    value = -2096982376;
                    buf[26] = (byte) (value >>> 4);
                    value = 1103835117;
                    buf[27] = (byte) (value >>> 11);
                    value = -26342961;
                    buf[28] = (byte) (value >>> 16);
                    value = 210168248;
                    buf[29] = (byte) (value >>> 9);
                    return new String(buf);
                }
            }.toString(), ex);
        }
    }

    /**
     * Runs the same three release steps in the same order as close but without the try, so any
     * failure propagates to the caller.
     */
    private void releaseResources() {
        httpClient.dispatcher().executorService().shutdown();
        httpClient.connectionPool().evictAll();
        apolloClient.close();
    }

    /**
     * Name of the HTTP header that carries the token, built as a 13-byte string like textConstant.
     * Static fields are set in textual order at class load, before any constructor runs, so the
     * constructor can read this field even though it is declared later.
     */
    @NotNull
    private static final String authHeaderName = new Object() {
        private int value = 0;

        public String toString() {
            byte[] buf = new byte[13];
            value = -1978800439;
            buf[0] = (byte) (value >>> 21);
            value = -1102314194;
            buf[1] = (byte) (value >>> 4);
            value = -88168156;
            buf[2] = (byte) (value >>> 5);
            value = 2039137441;
            buf[3] = (byte) (value >>> 13);
            value = -1812213234;
            buf[4] = (byte) (value >>> 3);
            value = 1632954349;
            buf[5] = (byte) (value >>> 16);
            value = -781156215;
            buf[6] = (byte) (value >>> 22);
            value = 147540707;
            buf[7] = (byte) (value >>> 14);
            value = 356509666;
            buf[8] = (byte) (value >>> 22);
            value = 1986689503;
            buf[9] = (byte) (value >>> 11);
            value = 1347114830;
            buf[10] = (byte) (value >>> 16);
            value = -390320511;
            buf[11] = (byte) (value >>> 21);
            value = -53234521;
            buf[12] = (byte) (value >>> 14);
            return new String(buf);
        }
    }.toString();

    /**
     * Two-byte string placed between messages by the error-list overload of
     * createExceptionMessage.
     */
    @NotNull
    private static final String joinSeparator = new Object() {
        private int value = 0;

        public String toString() {
            byte[] buf = new byte[2];
            value = -2054297911;
            buf[0] = (byte) (value >>> 21);
            value = -1102314994;
            buf[1] = (byte) (value >>> 4);
            return new String(buf);
        }
    }.toString();

    /**
     * A 20-byte string that execute looks for, ignoring case, inside each GraphQL error message. A
     * single hit in any message is enough to add the prepended entry to the exception text.
     */
    @NotNull
    private static final String matchText = new Object() {
        private int value = 0;

        public String toString() {
            byte[] buf = new byte[20];
            value = -1909594423;
            buf[0] = (byte) (value >>> 21);
            value = -1102313634;
            buf[1] = (byte) (value >>> 4);
            value = -88167260;
            buf[2] = (byte) (value >>> 5);
            value = 2039366817;
            buf[3] = (byte) (value >>> 13);
            value = -1812212786;
            buf[4] = (byte) (value >>> 3);
            value = 1629546477;
            buf[5] = (byte) (value >>> 16);
            value = -634355575;
            buf[6] = (byte) (value >>> 22);
            value = 148392675;
            buf[7] = (byte) (value >>> 14);
            value = 486533090;
            buf[8] = (byte) (value >>> 22);
            value = 1986593247;
            buf[9] = (byte) (value >>> 11);
            value = 1348687694;
            buf[10] = (byte) (value >>> 16);
            value = -302240127;
            buf[11] = (byte) (value >>> 21);
            value = -52726617;
            buf[12] = (byte) (value >>> 14);
            value = 471050542;
            buf[13] = (byte) (value >>> 22);
            value = 1236451382;
            buf[14] = (byte) (value >>> 18);
            value = -1293971177;
            buf[15] = (byte) (value >>> 23);
            value = -1176268769;
            buf[16] = (byte) (value >>> 18);
            value = -1388949079;
            buf[17] = (byte) (value >>> 21);
            value = -1809484683;
            buf[18] = (byte) (value >>> 8);
            value = -513944628;
            buf[19] = (byte) (value >>> 3);
            return new String(buf);
        }
    }.toString();
}
