/*
 * Converts GraphQL response JSON for a pipeline, with its nested status, commit, author, user,
 * stages and upstream objects, into PipelineFgm values, and writes such values back out as JSON.
 * Each nested object has its own adapter, which PipelineAdapter and CommitAdapter call through
 * obj(), which wraps the fields in a JSON object, and nullable(), which lets a JSON null stand for
 * an absent value. Reading fills one local per key in a selectName loop, then builds the value and
 * throws if a required key never arrived. Writing emits fields in the order of each RESPONSE_NAMES
 * list. Stage data is read twice: StageAdapter takes __typename, rewinds the reader, and hands the
 * same object to StagesFgmAdapters.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress("PropertyName")
object PipelineFgmAdapters {
  object PipelineAdapter : Adapter<PipelineFgm> {
    /**
     * selectName returns a position in this list, so the when branches 0 to 14 must stay aligned
     * with it; inserting a name here shifts every later branch.
     */
    private val RESPONSE_NAMES = listOf("id", "iid", "ref", "refPath", "status", "detailedStatus", "cancelable", "retryable", "complete", "duration", "finishedAt", "commit", "user", "stages", "upstream")
  
    /**
     * Keys may arrive in any order, and a repeated key overwrites the value read earlier. The loop
     * ends on any selectName result that no branch matches, which is how the end of the object
     * shows up here.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PipelineFgm {
      var id: String? = null
      var iid: String? = null
      var ref: String? = null
      var refPath: String? = null
      var status: PipelineStatusType? = null
      var detailedStatus: PipelineFgm.DetailedStatus? = null
      var cancelable: Boolean? = null
      var retryable: Boolean? = null
      var complete: Boolean? = null
      var duration: Int? = null
      var finishedAt: Any? = null
      var commit: PipelineFgm.Commit? = null
      var user: PipelineFgm.User? = null
      var stages: PipelineFgm.Stages? = null
      var upstream: PipelineFgm.Upstream? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> iid = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> ref = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> refPath = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> status = PipelineStatusType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          // Uses obj() without nullable(), so a JSON null for detailedStatus is not accepted as a
          // null value, matching the required field built below.
          5 -> detailedStatus = DetailedStatusAdapter.obj().fromJson(reader, customScalarAdapters)
          6 -> cancelable = BooleanAdapter.fromJson(reader, customScalarAdapters)
          7 -> retryable = BooleanAdapter.fromJson(reader, customScalarAdapters)
          8 -> complete = BooleanAdapter.fromJson(reader, customScalarAdapters)
          9 -> duration = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          10 -> finishedAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          11 -> commit = CommitAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          12 -> user = UserAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          // obj(true) buffers the whole stages object so that StageAdapter can rewind the reader
          // and parse that object a second time; the rewind depends on this buffering.
          13 -> stages = StageAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
          14 -> upstream = UpstreamAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The !! on id, iid, status, detailedStatus, cancelable, retryable and complete throws
      // NullPointerException when that key was missing from the response; the other fields may
      // stay null. Example: a response without "complete" reads every other key and then fails
      // here.
      return PipelineFgm(
        id = id!!,
        iid = iid!!,
        ref = ref,
        refPath = refPath,
        status = status!!,
        detailedStatus = detailedStatus!!,
        cancelable = cancelable!!,
        retryable = retryable!!,
        complete = complete!!,
        duration = duration,
        finishedAt = finishedAt,
        commit = commit,
        user = user,
        stages = stages,
        upstream = upstream
      )
    }
  
    /**
     * Writes names and values only; the surrounding braces come from the caller, or from obj()
     * when the value is nested. Null optional fields are written as JSON null rather than left
     * out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PipelineFgm) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
  
      writer.name("iid")
      StringAdapter.toJson(writer, customScalarAdapters, value.iid)
  
      writer.name("ref")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.ref)
  
      writer.name("refPath")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.refPath)
  
      writer.name("status")
      PipelineStatusType_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
  
      writer.name("detailedStatus")
      // Not wrapped in nullable(), mirroring the read side, so detailedStatus is always written as
      // an object.
      DetailedStatusAdapter.obj().toJson(writer, customScalarAdapters, value.detailedStatus)
  
      writer.name("cancelable")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.cancelable)
  
      writer.name("retryable")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.retryable)
  
      writer.name("complete")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.complete)
  
      writer.name("duration")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.duration)
  
      writer.name("finishedAt")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.finishedAt)
  
      writer.name("commit")
      CommitAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.commit)
  
      writer.name("user")
      UserAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.user)
  
      writer.name("stages")
      StageAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.stages)
  
      writer.name("upstream")
      UpstreamAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.upstream)
    }
  }
  
  /**
   * Both keys are optional, so an empty object yields a DetailedStatus whose text and label are
   * both null; this adapter never throws for a missing key.
   */
  object DetailedStatusAdapter : Adapter<PipelineFgm.DetailedStatus> {
    private val RESPONSE_NAMES = listOf("text", "label")
  
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PipelineFgm.DetailedStatus {
      var text: String? = null
      var label: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> label = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return PipelineFgm.DetailedStatus(
        text = text,
        label = label
      )
    }
  
    /**
     * Writes both keys even when null, so the output always has text and label.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PipelineFgm.DetailedStatus) {
      writer.name("text")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
  
      writer.name("label")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.label)
    }
  }
  
  /**
   * shortId and sha are required and message and author are optional; author goes through
   * AuthorAdapter wrapped in obj().nullable(), so a JSON null author becomes null.
   */
  object CommitAdapter : Adapter<PipelineFgm.Commit> {
    private val RESPONSE_NAMES = listOf("message", "shortId", "sha", "author")
  
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PipelineFgm.Commit {
      var message: String? = null
      var shortId: String? = null
      var sha: String? = null
      var author: PipelineFgm.Author? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> shortId = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> sha = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> author = AuthorAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // shortId!! and sha!! throw when the commit object lacked either key.
      return PipelineFgm.Commit(
        message = message,
        shortId = shortId!!,
        sha = sha!!,
        author = author
      )
    }
  
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PipelineFgm.Commit) {
      writer.name("message")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
  
      writer.name("shortId")
      StringAdapter.toJson(writer, customScalarAdapters, value.shortId)
  
      writer.name("sha")
      StringAdapter.toJson(writer, customScalarAdapters, value.sha)
  
      writer.name("author")
      AuthorAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.author)
    }
  }
  
  /**
   * Same three keys and rules as UserAdapter, but it builds PipelineFgm.Author, so a change to
   * this shape must be made in both adapters.
   */
  object AuthorAdapter : Adapter<PipelineFgm.Author> {
    private val RESPONSE_NAMES = listOf("username", "publicEmail", "avatarUrl")
  
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PipelineFgm.Author {
      var username: String? = null
      var publicEmail: String? = null
      var avatarUrl: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> username = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> publicEmail = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> avatarUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Only username is required; username!! throws when it is absent, while a missing email or
      // avatar stays null.
      return PipelineFgm.Author(
        username = username!!,
        publicEmail = publicEmail,
        avatarUrl = avatarUrl
      )
    }
  
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PipelineFgm.Author) {
      writer.name("username")
      StringAdapter.toJson(writer, customScalarAdapters, value.username)
  
      writer.name("publicEmail")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.publicEmail)
  
      writer.name("avatarUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarUrl)
    }
  }
  
  /**
   * Parses the pipeline's user with the same keys and rules as AuthorAdapter, but produces
   * PipelineFgm.User.
   */
  object UserAdapter : Adapter<PipelineFgm.User> {
    private val RESPONSE_NAMES = listOf("username", "publicEmail", "avatarUrl")
  
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PipelineFgm.User {
      var username: String? = null
      var publicEmail: String? = null
      var avatarUrl: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> username = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> publicEmail = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> avatarUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return PipelineFgm.User(
        username = username!!,
        publicEmail = publicEmail,
        avatarUrl = avatarUrl
      )
    }
  
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PipelineFgm.User) {
      writer.name("username")
      StringAdapter.toJson(writer, customScalarAdapters, value.username)
  
      writer.name("publicEmail")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.publicEmail)
  
      writer.name("avatarUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarUrl)
    }
  }
  
  /**
   * Wraps the stages object, which carries __typename next to the fields that StagesFgmAdapters
   * reads.
   */
  object StageAdapter : Adapter<PipelineFgm.Stages> {
    private val RESPONSE_NAMES = listOf("__typename")
  
    /**
     * First pass reads only __typename, and selectName passes over every other key. The reader is
     * then rewound to the start of the same object so that StagesFgmAdapter can read all of it.
     * This only works because PipelineAdapter reads stages through obj(true).
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PipelineFgm.Stages {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Without the rewind, StagesFgmAdapter would start at the end of the object and find none of
      // its fields.
      reader.rewind()
      val stagesFgm = StagesFgmAdapters.StagesFgmAdapter.fromJson(reader, customScalarAdapters)

      // __typename!! throws when the stages object had no __typename key.
      return PipelineFgm.Stages(
        __typename = __typename!!,
        stagesFgm = stagesFgm
      )
    }
  
    /**
     * Writes __typename and then the StagesFgmAdapter fields into one JSON object, so the stage
     * fields sit beside __typename rather than under a key of their own.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PipelineFgm.Stages) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
  
      StagesFgmAdapters.StagesFgmAdapter.toJson(writer, customScalarAdapters, value.stagesFgm)
    }
  }
  
  /**
   * Upstream carries one required key, iid; its fromJson throws at iid!! when the key is missing.
   */
  object UpstreamAdapter : Adapter<PipelineFgm.Upstream> {
    private val RESPONSE_NAMES = listOf("iid")
  
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PipelineFgm.Upstream {
      var iid: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> iid = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
  
      return PipelineFgm.Upstream(
        iid = iid!!
      )
    }
  
    /**
     * Writes just iid, the only field the read side keeps.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PipelineFgm.Upstream) {
      writer.name("iid")
      StringAdapter.toJson(writer, customScalarAdapters, value.iid)
    }
  }
}
