package guru.ide.gitlab.api.mapper;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;

import org.jetbrains.annotations.Nullable;
import org.mapstruct.Mapper;
import org.mapstruct.Named;

/**
 * Reads the values of the GraphQL Time scalar, ISO-8601 texts such as "2024-05-01T10:00:00Z" or
 * "2024-05-01T12:00:00.250+02:00".
 */
@Mapper
public interface DateMapper {

    /**
     * Null for a null value or a text that is not an ISO-8601 date-time with an offset.
     */
    @Named("toDate")
    default @Nullable Date toDate(@Nullable Object time) {
        if (time == null) { return null; }
        try {
            return Date.from(OffsetDateTime.parse(time.toString()).toInstant());
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
