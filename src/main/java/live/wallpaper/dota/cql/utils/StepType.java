/*
 * Step names that AdManager.createFragment upper-cases and matches here to choose the fragment for
 * each step.
 */
package live.wallpaper.dota.cql.utils;

public enum StepType {
    AGESTEP, ANSWERSTEP, APPWALLSTEP, FINALSTEP, CHECKSTEP, FORTUNESTEP, FINALDOWNLOADSTEP, TIMERSTEP, LASTSTEP, BANNERWALLONE, BANNERWALLTWO, BANNERWALLTHREE, BANNERWALLFOUR, FULLSCREENSTEP, BANNERSTEP, APPWALLCOINSSTEP
}
