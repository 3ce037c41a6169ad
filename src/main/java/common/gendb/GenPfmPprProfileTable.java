package common.gendb;

/** The stored performance profiles, tpfm_ppr_profile (written by PerfLog.dump, read by QueryExec). */
public class GenPfmPprProfileTable {
    /** No profile. */
    public static final int PROFILE_ID_DEFAULT_VALUE = -1;
}
