/*
 * Pages through pipelines and turns each GitLab Pipeline into the plugin's BasePipeline for one
 * fixed Repo. Each navigation method delegates to the wrapped gitlab4j Pager, which holds the page
 * position, and then maps the items it returns. Page state therefore lives only in that Pager, and
 * calls such as next and previous move it. Returned lists come from Stream.toList and cannot be
 * modified.
 */
package guru.ide;

import guru.ide.gitlab.api.mapper.PipelineMapper;
import guru.ide.gitlab.dto.Repo;

import java.util.List;

import org.gitlab4j.api.GitLabApiException;
import org.gitlab4j.api.Pager;
import org.gitlab4j.api.models.Pipeline;
import org.jetbrains.annotations.NotNull;

public final class PipelinePager {
    @NotNull
    private final Pager<@NotNull Pipeline> pager;
    @NotNull
    private final Repo repo;

    public int getTotalPages() {
        return pager.getTotalPages();
    }

    public boolean hasNext() {
        return pager.hasNext();
    }

    public boolean hasPrevious() {
        // Pages are numbered from 1, so any current page above 1 has a predecessor: on page 3 this
        // is true and isFirstPage is false.
        return pager.getCurrentPage() > 1;
    }

    public boolean isFirstPage() {
        // Uses <= so that a current page of 0 or below also counts as first, which makes this the
        // exact negation of hasPrevious.
        return pager.getCurrentPage() <= 1;
    }

    public int getCurrentPage() {
        return pager.getCurrentPage();
    }

    @NotNull
    public List<@NotNull BasePipeline> all() throws GitLabApiException {
        // Loads every page in one call, and a GitLabApiException from the pager propagates before
        // any mapping happens.
        return pager
                .all()
                .stream()
                .map(this::mapToBasePipeline)
                .toList();
    }

    @NotNull
    public List<@NotNull BasePipeline> firstPage() {
        return this.page(1);
    }

    @NotNull
    public List<@NotNull BasePipeline> page(int page) {
        return pager
                .page(page)
                .stream()
                .map(this::mapToBasePipeline)
                .toList();
    }

    @NotNull
    public List<@NotNull BasePipeline> previous() throws GitLabApiException {
        return pager
                .previous()
                .stream()
                .map(this::mapToBasePipeline)
                .toList();
    }

    @NotNull
    public List<BasePipeline> next() {
        return pager
                .next()
                .stream()
                .map(this::mapToBasePipeline)
                .toList();
    }

    @NotNull
    private BasePipeline mapToBasePipeline(@NotNull Pipeline pipeline) {
        // The same repo is passed as both of the mapper's repo arguments.
        return PipelineMapper.INSTANCE.map(
            pipeline,
            repo,
            repo
        );
    }

    public PipelinePager(
        @NotNull Pager<@NotNull Pipeline> pager,
        @NotNull Repo repo
    ) {
        // Both arguments are checked before either is assigned, so no pager is ever built with a
        // null part.
        if (pager == null) {
            throw new NullPointerException("pager is marked non-null but is null");
        }
        if (repo == null) {
            throw new NullPointerException("repo is marked non-null but is null");
        }
        this.pager = pager;
        this.repo = repo;
    }
}
