/*
 * Implements JobMapper.toJob following its mapping annotations. It reads each field of the node
 * into a local, using the inherited helpers for the status, text, artifacts and URL, IdMapper for
 * ids and DateMapper for dates. It then passes all of them, in constructor order, to Job. The
 * private helpers walk nested objects and return null at the first missing link, so a sparse node
 * gives null fields rather than an exception. helpId is computed last because it reads the
 * pipelineId, stageName, name and shortSha already derived.
 */
package guru.ide.gitlab.api.mapper;

import guru.ide.Job;
import guru.ide.JobArtifact;
import guru.ide.JobsData;
import guru.ide.Status;
import guru.ide.gitlab.dto.Repo;

import java.util.Date;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class JobMapperImpl extends JobMapper {

    /**
     * gidToId is called on IdMapper's shared instance, while toGid is called statically.
     * DateMapper is obtained through the MapStruct factory.
     */
    private final IdMapper idMapper = IdMapper.INSTANCE;
    private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );

    @Override
    public Job toJob(JobsData.Node job, Repo contextRepo) {
        if ( job == null ) {
            return null;
        }

        // Stays false when hasDetailsOf returns null, that is, when the detailed status or its
        // flag is missing.
        boolean hasDetails = false;

        Long id = idMapper.gidToId( job.getId() );
        String gid = IdMapper.toGid( job.getId() );
        // The pipeline's id string goes through the same gidToId as the job's own id and ends up a
        // Long or null.
        Long pipelineId = idMapper.gidToId( pipelineIdOf( job ) );
        String stageName = stageNameOf( job );
        String name = job.getName();
        String shortSha = job.getShortSha();
        Status status = toJobStatus( job );
        Boolean hasDetailsValue = hasDetailsOf( job );
        if ( hasDetailsValue != null ) {
            hasDetails = hasDetailsValue;
        }
        String statusText = toStatusText( job );
        Date createdAt = dateMapper.toDate( job.getCreatedAt() );
        Date startedAt = dateMapper.toDate( job.getStartedAt() );
        Date finishedAt = dateMapper.toDate( job.getFinishedAt() );
        boolean isRunnable = job.getPlayable();
        boolean isCancelable = job.getCancelable();
        boolean isRetryable = job.getRetryable();
        boolean isBridge = toIsBridge( job.getKind() );
        String downstreamPipelineIid = downstreamPipelineIidOf( job );
        String downstreamPipelineProjectPath = downstreamPipelineProjectPathOf( job );
        List<JobArtifact> artifacts = toJobArtifacts( job, contextRepo );
        String url = toUrl( job.getWebPath(), contextRepo );

        // Receives the converted numeric pipelineId, not the raw id string.
        String helpId = toHelpId( pipelineId, stageName, name, shortSha );

        // The argument order must match Job's constructor. Swapping two values of the same type,
        // such as the three Date or boolean fields, would still compile.
        return new Job( id, gid, pipelineId, helpId, name, stageName, status, hasDetails, statusText, createdAt, startedAt, finishedAt, isRunnable, isCancelable, isRetryable, shortSha, isBridge, downstreamPipelineIid, downstreamPipelineProjectPath, artifacts, url );
    }

    /**
     * Walks node, then pipeline, then id, returning null at whichever level is missing.
     */
    private static String pipelineIdOf(JobsData.Node node) {
        if ( node == null ) {
            return null;
        }
        JobsData.Pipeline pipeline = node.getPipeline();
        if ( pipeline == null ) {
            return null;
        }
        String id = pipeline.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Returns Boolean rather than boolean, so the caller can tell a missing flag apart from false.
     */
    private static Boolean hasDetailsOf(JobsData.Node node) {
        if ( node == null ) {
            return null;
        }
        JobsData.DetailedStatus detailedStatus = node.getDetailedStatus();
        if ( detailedStatus == null ) {
            return null;
        }
        Boolean hasDetails = detailedStatus.getHasDetails();
        if ( hasDetails == null ) {
            return null;
        }
        return hasDetails;
    }

    /**
     * Walks node, then stage, then name. It returns null if any of them is absent.
     */
    private static String stageNameOf(JobsData.Node node) {
        if ( node == null ) {
            return null;
        }
        JobsData.Stage stage = node.getStage();
        if ( stage == null ) {
            return null;
        }
        String name = stage.getName();
        if ( name == null ) {
            return null;
        }
        return name;
    }

    /**
     * Walks node, then downstream pipeline, then iid. A job with no downstream pipeline gives
     * null.
     */
    private static String downstreamPipelineIidOf(JobsData.Node node) {
        if ( node == null ) {
            return null;
        }
        JobsData.DownstreamPipeline downstreamPipeline = node.getDownstreamPipeline();
        if ( downstreamPipeline == null ) {
            return null;
        }
        String iid = downstreamPipeline.getIid();
        if ( iid == null ) {
            return null;
        }
        return iid;
    }

    /**
     * Follows the same downstream-pipeline lookup as downstreamPipelineIidOf, but goes one level
     * deeper to the project's full path.
     */
    private static String downstreamPipelineProjectPathOf(JobsData.Node node) {
        if ( node == null ) {
            return null;
        }
        JobsData.DownstreamPipeline downstreamPipeline = node.getDownstreamPipeline();
        if ( downstreamPipeline == null ) {
            return null;
        }
        JobsData.Project project = downstreamPipeline.getProject();
        if ( project == null ) {
            return null;
        }
        String fullPath = project.getFullPath();
        if ( fullPath == null ) {
            return null;
        }
        return fullPath;
    }
}
