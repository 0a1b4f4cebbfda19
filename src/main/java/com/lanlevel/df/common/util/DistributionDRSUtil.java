/*
 * Keeps one counter per name and per day in ZooKeeper, at the node /nami/common/<name>/<today
 * formatted with DATE_FORMAT_SHORT_NUM>, so a new day means a new path and the count starts again.
 * The increase and reset methods hold a Curator InterProcessMutex at /nami/common/lock/<name>
 * around their read-modify-write, which orders callers across processes. The read methods take no
 * lock. Whenever today's node is found missing on a read or an increase, cleanHistory deletes the
 * previous day's node. setNamiZkClient must be called before any other method, since every method
 * uses the client.
 */
package com.lanlevel.df.common.util;

import com.lanlevel.df.common.exception.SysException;
import com.lanlevel.df.common.zkclient.NamiZkClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.curator.framework.recipes.locks.InterProcessMutex;
import org.apache.http.annotation.ThreadSafe;
import org.apache.zookeeper.data.Stat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 分布式编号生成器
 *
 * 
 */
@ThreadSafe
public class DistributionDRSUtil {

    private static final Logger logger = LoggerFactory.getLogger(DistributionDRSUtil.class);
    private static final Integer ZERO = 0;
    private static final String NAMESPACE = "/nami/common";
    private static final String LOCK_PATH = "/nami/common/lock";
    /**
     * Set only through setNamiZkClient; every method dereferences it, including the lock
     * construction.
     */
    private NamiZkClient namiZkClient;

    /**
     * 获取Sequence
     * 
     * @param name
     * @return
     */
    public Integer getDRS(String name) {
        // A new SimpleDateFormat is built on each call because SimpleDateFormat is not thread-safe
        // and none is shared.
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtils.DATE_FORMAT_SHORT_NUM);
        Date today = new Date();
        String fullPath = NAMESPACE + "/" + name + "/" + sdf.format(today);
        AtomicInteger sequence = new AtomicInteger(ZERO);
        try {
            // Unlike the increase and reset methods, this read runs without the lock.
            boolean exists = namiZkClient.existsNode(fullPath);
            if (exists) {
                sequence = namiZkClient.getNodeData(fullPath, AtomicInteger.class);
            } else {
                // A plain read on a day with no node yet still deletes yesterday's node, though it
                // creates nothing itself.
                cleanHistory(today, name);
            }
        } catch (Exception e) {
            logger.error("获取Sequence失败", e);
            throw new SysException("获取Sequence失败", e);
        }
        // Returns 0 when today's node does not exist yet; a failed read is logged and thrown.
        return sequence.get();
    }

    /**
     * 获取Sequence更新时间
     * 
     * @param sequenceName
     * @return
     */
    public Long getNodeUpdateTime(String sequenceName) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtils.DATE_FORMAT_SHORT_NUM);
        Date today = new Date();
        String fullPath = NAMESPACE + "/" + sequenceName + "/" + sdf.format(today);
        // A null Stat is checked below, so before the first increase of the day the caller gets
        // null rather than a time.
        Stat stat = namiZkClient.getNodeStat(fullPath);
        if (null == stat) {
            return null;
        }
        // mtime is ZooKeeper's last-modified time of the node, in epoch milliseconds.
        return stat.getMtime();
    }

    /**
     * 
     * 增加Sequence序号
     * 
     * @param name
     * @return
     */
    public Integer increaseDRS(String name) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtils.DATE_FORMAT_SHORT_NUM);
        Date today = new Date();
        String fullPath = NAMESPACE + "/" + name + "/" + sdf.format(today);
        AtomicInteger sequence = new AtomicInteger(ZERO);
        // The lock path is per name, so different sequences never wait on each other, while every
        // process using this name and ensemble shares the lock.
        InterProcessMutex lock = new InterProcessMutex(namiZkClient.getClient(), LOCK_PATH + "/" + name);
        try {
            // acquire blocks until the lock is held; from here until release, the exists check,
            // read and write form one step across processes.
            lock.acquire();
            boolean exists = namiZkClient.existsNode(fullPath);
            if (exists) {
                sequence = namiZkClient.getNodeData(fullPath, AtomicInteger.class);
                // For an existing node the value is read, raised by one and written back; a stored
                // 41 becomes 42, which is saved and returned.
                namiZkClient.setNodeData(fullPath, sequence.incrementAndGet());
            } else {
                // The first call of the day creates the node holding 1 and then deletes
                // yesterday's node.
                namiZkClient.createNode(fullPath, sequence.incrementAndGet());
                cleanHistory(today, name);
            }
        } catch (Exception e) {
            // Failures are logged and thrown, so no unsaved or zero number reaches the caller.
            logger.error("获取Sequence失败", e);
            throw new SysException("获取Sequence失败", e);
        } finally {
            try {
                // Release sits in finally so the lock is freed even when the update throws.
                lock.release();
            } catch (Exception e) {
                // A release failure is logged and the already saved value is still returned.
                logger.error("释放sequence锁失败", e);
            }
        }
        // This is the value just written to ZooKeeper.
        return sequence.get();
    }

    /**
     * 
     * 增加并且获取Sequence序号
     * 
     * @param name
     * @return
     */
    public String increaseAndGetDRS(String name) {
        // Runs the same locked increase as increaseDRS; only the format of the result differs.
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtils.DATE_FORMAT_SHORT_NUM);
        Date today = new Date();
        String fullPath = NAMESPACE + "/" + name + "/" + sdf.format(today);
        AtomicInteger sequence = new AtomicInteger(ZERO);
        InterProcessMutex lock = new InterProcessMutex(namiZkClient.getClient(), LOCK_PATH + "/" + name);

        try {
            lock.acquire();
            boolean exists = namiZkClient.existsNode(fullPath);
            if (exists) {
                sequence = namiZkClient.getNodeData(fullPath, AtomicInteger.class);
                namiZkClient.setNodeData(fullPath, sequence.incrementAndGet());
            } else {
                namiZkClient.createNode(fullPath, sequence.incrementAndGet());
                cleanHistory(today, name);
            }
        } catch (Exception e) {
            logger.error("获取Sequence失败", e);
            throw new SysException("获取Sequence失败", e);
        } finally {
            try {
                lock.release();
            } catch (Exception e) {
                logger.error("释放sequence锁失败", e);
            }
        }
        // Pads to at least five digits, so 7 becomes "00007"; 123456 keeps all six digits.
        return String.format("%05d", sequence.get());
    }
    
    /**
     * 重置sequence
     * 
     * @param sequenceName
     * @return
     * 
     */
    public Integer resetDRS(String sequenceName) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtils.DATE_FORMAT_SHORT_NUM);
        Date today = new Date();
        String fullPath = NAMESPACE + "/" + sequenceName + "/" + sdf.format(today);
        AtomicInteger sequence = new AtomicInteger(ZERO);
        InterProcessMutex lock = new InterProcessMutex(namiZkClient.getClient(), LOCK_PATH + "/" + sequenceName);
        try {
            lock.acquire();
            // A missing node is left missing, so a reset never creates today's node and never
            // calls cleanHistory.
            boolean exists = namiZkClient.existsNode(fullPath);
            if (exists) {
                // Writes 0, so the next increase returns 1.
                namiZkClient.setNodeData(fullPath, sequence.get());
            }
        } catch (Exception e) {
            logger.error("获取Sequence失败", e);
            throw new SysException("获取Sequence失败", e);
        } finally {
            try {
                lock.release();
            } catch (Exception e) {
                logger.error("释放sequence锁失败", e);
            }
        }
        // Returns 0 once reset; a failure is thrown.
        return sequence.get();
    }

    /**
     * 清除上一天的sequence
     * 
     * @param today
     * @param name
     * 
     */
    private void cleanHistory(Date today, String name) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);
            // Calendar.add rolls across month and year, so the first day of a month gives the last
            // day of the month before.
            calendar.add(Calendar.DATE, -1);
            Date yesterday = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtils.DATE_FORMAT_SHORT_NUM);
            // Only the node for the single previous day is targeted.
            String fullPath = NAMESPACE + "/" + name + "/" + sdf.format(yesterday);
            boolean exists = namiZkClient.existsNode(fullPath);
            if (exists) {
                namiZkClient.deleteNode(fullPath);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so a failed cleanup never stops the calling method
            // from returning its sequence.
            logger.error("清除历史目录失败", e);
        }
    }

    public void setNamiZkClient(NamiZkClient namiZkClient) {
        this.namiZkClient = namiZkClient;
    }

}
