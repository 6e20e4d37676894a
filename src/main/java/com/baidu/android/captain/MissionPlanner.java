package com.baidu.android.captain;

/**
 * Fluent builder for a chain of missions that share one MissionCode. Each next() or post() turns
 * the pending executable into a Mission and makes the new one pending. execute(), executeNow() or
 * schedule() closes the last step and submits the chain.
 */
public class MissionPlanner {

    private MissionCenter mMissionCenter;
    private MissionCode mMissionCode;
    private MissionType mType;
    private Mission mPreMission;
    private Executable mExecutable;

    MissionPlanner(MissionCenter missionCenter) {
        this.mMissionCenter = missionCenter;
    }

    /**
     * The pending executable starts on the background pool. onCPU() and onIO() change only this
     * pending step, so call them right after the next() whose work they should affect.
     */
    MissionPlanner apply(Executable executable) {
        this.mExecutable = executable;
        mType = MissionType.BACKGROUND;
        return this;
    }

    /**
     * set current mission to cpu thread pool
     *
     * @return
     */
    public MissionPlanner onCPU() {
        mType = MissionType.CPU;
        return this;
    }

    /**
     * set current mission to io thread pool
     *
     * @return
     */
    public MissionPlanner onIO() {
        mType = MissionType.IO;
        return this;
    }

    /**
     * set current mission to background thread pool (default)
     *
     * @return
     */
    public MissionPlanner onBackground() {
        mType = MissionType.BACKGROUND;
        return this;
    }

    /**
     * set current mission to Runnable, generate a new mission
     *
     * @param runnable
     * @return
     */
    public MissionPlanner next(Runnable runnable) {
        return next(new RunnableWrapper(runnable));
    }

    /**
     * set current mission to Runnable, generate a new mission
     *
     * @param runnable
     * @return
     */
    public MissionPlanner next(CancelRunnable runnable) {
        return next(new CancelRunnableWrapper(runnable));
    }

    /**
     * set current mission to Runnable, generate a new mission
     *
     * @param runnable
     * @return
     */
    public MissionPlanner next(ParamRunnable runnable) {
        return next(new ParamRunnableWrapper(runnable));
    }

    /**
     * set current mission to Executable, generate a new mission
     *
     * @param executable
     * @return
     */
    public MissionPlanner next(Executable executable) {
        // Must run before apply(), because buildMission reads mExecutable and mType and apply then
        // overwrites them for the new step.
        buildMission();
        return apply(executable);
    }

    /**
     * set current mission to Runnable (main thread), generate a new mission
     *
     * @param runnable
     * @return
     */
    public MissionPlanner post(Runnable runnable) {
        return post(new RunnableWrapper(runnable));
    }

    /**
     * set current mission to Runnable (main thread), generate a new mission
     *
     * @param runnable
     * @return
     */
    public MissionPlanner post(CancelRunnable runnable) {
        return post(new CancelRunnableWrapper(runnable));
    }

    /**
     * set current mission to Runnable (main thread), generate a new mission
     *
     * @param runnable
     * @return
     */
    public MissionPlanner post(ParamRunnable runnable) {
        return post(new ParamRunnableWrapper(runnable));
    }

    /**
     * set current mission to Executable (main thread), generate a new mission
     *
     * @param executable
     * @return
     */
    public MissionPlanner post(Executable executable) {
        // Same order as next(): the pending step is closed before the type switches to UI.
        buildMission();
        this.mExecutable = executable;
        mType = MissionType.UI;
        return this;
    }

    /**
     * execute current mission and mission queue
     *
     * @return
     */
    public MissionCode execute() {
        buildMission();
        // Only the attribute value differs from executeNow(). The whole chain goes to the center
        // through its MissionCode.
        mMissionCode.setAttribute(0);
        mMissionCenter.post(mMissionCode);
        return mMissionCode;
    }

    /**
     * execute current mission and mission queue as soon as possiable
     *
     * @return
     */
    public MissionCode executeNow() {
        buildMission();
        mMissionCode.setAttribute(1);
        mMissionCenter.post(mMissionCode);
        return mMissionCode;
    }

    /**
     * schedule time (delay postpone) mission, this mission and mission queue will be executed in `delay` ms;
     *
     * @param delay
     * @return
     */
    public MissionCode schedule(long delay) {
        return schedule(delay, 0);
    }

    /**
     * schedule period mission, the start mission will be launched in `delay` ms, and loop every `period` ms
     * schedule
     *
     * @param delay
     * @param period
     * @return
     */
    public MissionCode schedule(long delay, long period) {
        // A period with zero delay is also rejected. A period of 0 means a single run after the
        // delay.
        if (delay <= 0) {
            throw new RuntimeException("delay time can not be 0, you can call execute() method if your mission need not be belayed");
        }
        buildMission();
        mMissionCode.setAttribute(2);
        mMissionCenter.post(mMissionCode, delay, period);
        return mMissionCode;
    }

    /**
     * The first mission built becomes the chain's current entry. Later ones are reached only
     * through setNextMission links, so the order of calls is the run order.
     */
    private void buildMission() {
        Mission mission = new Mission(mMissionCenter, mExecutable, mType);
        if (mMissionCode == null) {
            mMissionCode = new MissionCode();
            mMissionCode.setCurrent(mission);
        }
        mission.setMissionCode(mMissionCode);
        if (mPreMission != null) {
            mPreMission.setNextMission(mission);
        }
        mPreMission = mission;
    }
}
