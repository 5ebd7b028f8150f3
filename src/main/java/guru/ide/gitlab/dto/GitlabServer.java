package guru.ide.gitlab.dto;

import java.net.URI;

import lombok.Value;

import org.jetbrains.annotations.NotNull;

/**
 * A GitLab server the project's repositories live on; its token is kept per url.
 */
@Value
public class GitlabServer {
    @NotNull public String url;
    @NotNull public String name;
    @NotNull public Product product;

    public static @NotNull GitlabServer of(@NotNull String url) {
        String host = URI.create(url).getHost();
        return new GitlabServer(url, host, Product.CLOUD.host.equals(host) ? Product.CLOUD : Product.ENTERPRISE);
    }

    /**
     * A self-managed server, as opposed to the cloud one.
     */
    public boolean isEnterprise() {
        return product == Product.ENTERPRISE;
    }

    public enum Product {
        CLOUD("GitLab", "gitlab.com"),
        ENTERPRISE("GitLab Self-Managed", "");

        public final @NotNull String name;
        final @NotNull String host;

        Product(@NotNull String name, @NotNull String host) {
            this.name = name;
            this.host = host;
        }
    }
}
