/*
 * Adds a CI lint call to the GitLab project API. ciLint wraps the given content in a
 * CiLintRequest, posts it as a JSON body to a project-scoped path and reads the reply into a
 * CiLintResult. The GitLabRestApi passed to the constructor supplies the URL, token and timeouts,
 * and GitLabRestApi.getCustomProjectApi creates one instance per client.
 */
package guru.ide;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.ws.rs.core.Response;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.gitlab4j.api.GitLabApiException;
import org.gitlab4j.api.ProjectApi;
import org.jetbrains.annotations.NotNull;

public final class CustomProjectApi extends ProjectApi {
    public CustomProjectApi(@NotNull GitLabRestApi gitLabApi) {
        super(gitLabApi);
    }

    @NotNull
    public CiLintResult ciLint(@NotNull Object projectIdOrPath, @NotNull String content) throws GitLabApiException {
        // post expects an OK status and joins the trailing arguments into the request path in this
        // order: a fixed segment, the project id or path as getProjectIdOrPath renders it, then
        // two more fixed segments.
        return post(
            Response.Status.OK,
            new CiLintRequest(content),
            new Object() {
                private int t;

                public String toString() {
                    // Builds a fixed path segment at runtime: each byte is the low eight bits of
                    // an unsigned right shift of a constant, and new String decodes the array with
                    // the platform default charset.
                    byte[] buf = new byte[8];
                    t = 784524738;
                    buf[0] = (byte) (t >>> 2);
                    t = -1246141134;
                    buf[1] = (byte) (t >>> 15);
                    t = -1376904081;
                    buf[2] = (byte) (t >>> 21);
                    t = 1194859181;
                    buf[3] = (byte) (t >>> 6);
                    t = 375278147;
                    buf[4] = (byte) (t >>> 20);
                    t = 1357671268;
                    buf[5] = (byte) (t >>> 13);
                    t = -914573872;
                    buf[6] = (byte) (t >>> 2);
                    t = 44754495;
                    buf[7] = (byte) (t >>> 9);
                    return new String(buf);
                }
            }.toString(),
            getProjectIdOrPath(projectIdOrPath),
            new Object() {
                private int t;

                public String toString() {
                    // Builds a second fixed two-byte segment in the same way as the first.
                    byte[] buf = new byte[2];
                    t = 784524686;
                    buf[0] = (byte) (t >>> 2);
                    t = -1246436046;
                    buf[1] = (byte) (t >>> 15);
                    return new String(buf);
                }
            }.toString(),
            new Object() {
                private int t;

                public String toString() {
                    // Builds the final four-byte segment in the same way.
                    byte[] buf = new byte[4];
                    t = 784524722;
                    buf[0] = (byte) (t >>> 2);
                    t = -1246436046;
                    buf[1] = (byte) (t >>> 15);
                    t = -1379001233;
                    buf[2] = (byte) (t >>> 21);
                    t = 1194859821;
                    buf[3] = (byte) (t >>> 6);
                    return new String(buf);
                }
            }.toString()
        ).readEntity(CiLintResult.class);
    }

    @EqualsAndHashCode
    @ToString
    private static final class CiLintRequest {

        public CiLintRequest(
            @NotNull String content
        ) {
            // Enforces the @NotNull contract at construction, so a request with null content is
            // never built or serialized.
            if (content == null) {
                throw new NullPointerException("content is marked non-null but is null");
            }
            this.content = content;
        }

        @NotNull
        private String getContent() {
            return content;
        }

        @JsonProperty("content")
        @NotNull
        private String content;
    }
}
