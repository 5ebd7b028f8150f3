/*
 * Holds the connection details of one endpoint (host, port, path and token) and gives it value
 * equality, so two instances with the same four fields, nulls included, compare equal and hash
 * alike. Every field may be null and is set only through the constructor.
 */
package guru.ide;

import org.jetbrains.annotations.Nullable;

public final class Endpoint {

    @Nullable
    private String host;

    @Nullable
    private Integer port;

    @Nullable
    private String path;

    @Nullable
    private String token;

    public Endpoint(@Nullable String host, @Nullable Integer port, @Nullable String path, @Nullable String token) {
        this.host = host;
        this.port = port;
        this.path = path;
        this.token = token;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof final Endpoint other)) {
            return false;
        } else if (!isInstance(this)) {
            return false;
        } else {
            final Integer this$port = this.port;
            final Integer other$port = other.port;
            if (this$port == null ? other$port != null : !this$port.equals(other$port)) {
                return false;
            } else {
                final String this$host = this.host;
                final String other$host = other.host;
                if (this$host == null ? other$host != null : !this$host.equals(other$host)) {
                    return false;
                } else {
                    final String this$path = this.path;
                    final String other$path = other.path;
                    if (this$path == null ? other$path != null : !this$path.equals(other$path)) {
                        return false;
                    } else {
                        final String this$token = this.token;
                        final String other$token = other.token;
                        if (this$token == null ? other$token != null : !this$token.equals(other$token)) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }

    private static boolean isInstance(final Endpoint endpoint) {
        return endpoint instanceof Endpoint;
    }

    @Override
    public final int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $port = this.port;
        result = result * PRIME + ($port == null ? 43 : $port.hashCode());
        final Object $host = this.host;
        result = result * PRIME + ($host == null ? 43 : $host.hashCode());
        final Object $path = this.path;
        result = result * PRIME + ($path == null ? 43 : $path.hashCode());
        final Object $token = this.token;
        result = result * PRIME + ($token == null ? 43 : $token.hashCode());
        return result;
    }
}
