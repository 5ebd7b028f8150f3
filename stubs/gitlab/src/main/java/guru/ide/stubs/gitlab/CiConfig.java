// Stand-in of a GitLab server: reads a .gitlab-ci.yml (snakeyaml) into stages and jobs, and reports what is wrong in it in GitLab's terms.
package guru.ide.stubs.gitlab;

import java.util.*;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.Mark;
import org.yaml.snakeyaml.error.MarkedYAMLException;
import org.yaml.snakeyaml.error.YAMLException;

final class CiConfig {
    record JobSpec(String name, String stage, String when, boolean allowFailure, Object trigger) {}

    /**
     * `include` is accepted at the root, but its files are never fetched or merged here, so jobs
     * that exist only in included files are missing. GitLab reads and merges local, remote,
     * template and project includes.
     */
    static final Set<String> GLOBAL = Set.of("default", "include", "stages", "variables", "workflow", "image", "services",
            "cache", "before_script", "after_script", "types");
    static final Set<String> JOB_KEYS = Set.of("script", "run", "before_script", "after_script", "stage", "image", "services",
            "variables", "when", "allow_failure", "artifacts", "cache", "needs", "rules", "only", "except", "tags", "trigger",
            "extends", "dependencies", "environment", "coverage", "retry", "timeout", "interruptible", "parallel", "resource_group",
            "release", "start_in", "inherit", "secrets", "id_tokens", "pages", "hooks", "manual_confirmation", "identity");
    static final List<String> WHEN = List.of("on_success", "on_failure", "always", "manual", "delayed", "never");

    final List<String> stages = new ArrayList<>();
    final List<JobSpec> jobs = new ArrayList<>();
    /**
     * Nothing here ever adds to warnings, so lint always reports an empty warnings list. GitLab's
     * lint can return warnings for a file it finds valid.
     */
    final List<String> errors = new ArrayList<>(), warnings = new ArrayList<>();
    Object yaml;
    private boolean stagesValid = true;

    static CiConfig parse(String text) {
        CiConfig c = new CiConfig();
        try {
            c.yaml = new Yaml(new SafeConstructor(new LoaderOptions())).load(text);
        } catch (MarkedYAMLException e) {
            Mark m = e.getProblemMark();
            c.errors.add("(<unknown>): " + e.getProblem() + (e.getContext() != null ? " " + e.getContext() : "")
                    + (m != null ? " at line " + (m.getLine() + 1) + " column " + (m.getColumn() + 1) : ""));
            return c;
        } catch (YAMLException e) {
            c.errors.add("(<unknown>): " + e.getMessage());
            return c;
        }
        if (c.yaml == null) c.errors.add("Please provide content of .gitlab-ci.yml");
        else if (!(c.yaml instanceof Map<?, ?>)) c.errors.add("Invalid configuration format");
        else c.read(cast(c.yaml));
        return c;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) { return (Map<String, Object>) o; }

    private void read(Map<String, Object> root) {
        Object st = root.containsKey("stages") ? root.get("stages") : root.get("types");
        stages.add(".pre");
        if (st == null) stages.addAll(List.of("build", "test", "deploy"));
        else if (st instanceof List<?> l && l.stream().allMatch(x -> x instanceof String)) l.forEach(x -> stages.add((String) x));
        else { errors.add("stages config should be an array of strings"); stagesValid = false; }
        stages.add(".post");
        if (root.containsKey("variables") && !(root.get("variables") instanceof Map<?, ?>)) errors.add("variables config should be a hash");

        List<String> unknown = new ArrayList<>();
        Map<String, Map<String, Object>> defs = new LinkedHashMap<>();
        for (var e : root.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (GLOBAL.contains(key) || key.startsWith(".")) continue;
            if (e.getValue() instanceof Map<?, ?>) defs.put(key, null);
            else unknown.add(key);
        }
        if (!unknown.isEmpty()) errors.add("root config contains unknown keys: " + String.join(", ", unknown));
        for (String name : defs.keySet()) defs.put(name, resolve(root, name, new ArrayList<>()));
        for (var e : defs.entrySet()) if (e.getValue() != null) job(e.getKey(), e.getValue(), defs);
        if (defs.isEmpty() && unknown.isEmpty()) errors.add("jobs config should contain at least one visible job");
    }

    /** The job's keys with those of its `extends` merged in (deeply, parents first). */
    private Map<String, Object> resolve(Map<String, Object> root, String name, List<String> chain) {
        if (chain.contains(name)) { errors.add(chain.get(0) + ": circular dependency detected in `extends`"); return null; }
        if (chain.size() > 10) { errors.add(chain.get(0) + ": nesting too deep in `extends`"); return null; }
        chain.add(name);
        Map<String, Object> own = cast(root.get(name)), merged = new LinkedHashMap<>();
        Object ext = own.get("extends");
        for (Object parent : ext instanceof List<?> l ? l : ext == null ? List.of() : List.of(ext)) {
            String p = String.valueOf(parent);
            if (!(root.get(p) instanceof Map<?, ?>)) { errors.add(chain.get(0) + ": unknown keys in `extends` (" + p + ")"); return null; }
            Map<String, Object> pm = resolve(root, p, chain);
            if (pm == null) return null;
            deepMerge(merged, pm);
        }
        chain.remove(chain.size() - 1);
        deepMerge(merged, own);
        merged.remove("extends");
        return merged;
    }

    private static void deepMerge(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((k, v) -> {
            if (v instanceof Map<?, ?> vm && into.get(k) instanceof Map<?, ?> im) {
                Map<String, Object> m = new LinkedHashMap<>(cast(im)); deepMerge(m, cast(vm)); into.put(k, m);
            } else into.put(k, v);
        });
    }

    private void job(String name, Map<String, Object> j, Map<String, Map<String, Object>> all) {
        String at = "jobs:" + name;
        List<String> unknown = j.keySet().stream().filter(k -> !JOB_KEYS.contains(k)).toList();
        if (!unknown.isEmpty()) errors.add(at + " config contains unknown keys: " + String.join(", ", unknown));
        Object trigger = j.get("trigger");
        if (!j.containsKey("script") && !j.containsKey("run") && trigger == null)
            errors.add(at + " config should implement the script:, run:, or trigger: keyword");
        if (j.containsKey("script") && !strings(j.get("script"), 10))
            errors.add(at + ":script config should be a string or a nested array of strings up to 10 levels deep");
        if (trigger != null && !(trigger instanceof String || trigger instanceof Map<?, ?>))
            errors.add(at + ":trigger config should be a string or a hash");
        Object stage = j.getOrDefault("stage", "test");
        if (!(stage instanceof String)) errors.add(at + ":stage config should be a string");
        else if (stagesValid && !stages.contains(stage))
            errors.add(name + " job: chosen stage " + stage + " does not exist; available stages are " + String.join(", ", stages));
        Object when = j.getOrDefault("when", "on_success");
        if (!WHEN.contains(String.valueOf(when))) errors.add(at + " when should be one of: " + String.join(", ", WHEN));
        if (when.equals("delayed") && !j.containsKey("start_in")) errors.add(at + " start in should be specified for delayed job");
        Object af = j.get("allow_failure");
        if (af != null && !(af instanceof Boolean || af instanceof Map<?, ?>)) errors.add(at + " allow failure should be a hash or a boolean value");
        Object needs = j.get("needs");
        if (needs instanceof List<?> l) for (Object n : l) {
            Object other = n instanceof Map<?, ?> m ? m.get("job") : n;
            if (other == null || n instanceof Map<?, ?> m && m.containsKey("pipeline")) continue;
            if (!all.containsKey(String.valueOf(other)))
                errors.add("'" + name + "' job needs '" + other + "' job, but '" + other + "' does not exist in the pipeline. "
                        + "This might be because of the only, except, or rules keywords. To need a job that sometimes does not exist in the pipeline, use needs:optional.");
            else if (all.get(String.valueOf(other)) != null && stage instanceof String s
                    && stages.indexOf(String.valueOf(all.get(String.valueOf(other)).getOrDefault("stage", "test"))) > stages.indexOf(s))
                errors.add(name + " job: need " + other + " is not defined in current or prior stages");
        } else if (needs != null) errors.add(at + ":needs config can only be a hash or an array");
        // Of the rules, only and except keywords, only their pairing is checked here; the clauses
        // are neither validated further nor evaluated. GitLab's lint also rejects malformed rules
        // entries.
        if (j.containsKey("only") && j.containsKey("rules") || j.containsKey("except") && j.containsKey("rules"))
            errors.add(at + " config key may not be used with `rules`: " + (j.containsKey("only") ? "only" : "except"));
        boolean allowFailure = af instanceof Boolean b ? b : af instanceof Map<?, ?> || when.equals("manual");
        jobs.add(new JobSpec(name, String.valueOf(stage), String.valueOf(when), allowFailure, trigger));
    }

    private static boolean strings(Object o, int depth) {
        if (o instanceof String) return true;
        return depth > 0 && o instanceof List<?> l && l.stream().allMatch(x -> strings(x, depth - 1));
    }

    /**
     * Gives the parsed YAML dumped back as it was read, with nothing from `include` merged in.
     * GitLab's merged_yaml holds the config with its includes expanded.
     */
    String mergedYaml() { return yaml == null || !errors.isEmpty() ? null : new Yaml().dump(yaml); }
}
