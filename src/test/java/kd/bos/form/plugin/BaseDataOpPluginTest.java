/*
 * Drives the operation plug-ins through Example.run and checks their effects. The tree save must
 * re-point a parent to its counterpart in the record's use organization, cancel when no
 * counterpart exists, drop a record that is its own parent, and notify subscribers. The
 * assistant-group delete must write a single log. Each tree test uses its own organizations, and
 * the tests compare object references and keys read back rather than fixed numbers.
 */
package kd.bos.form.plugin;

import static example.Example.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import example.Example;
import kd.bos.basedata.common.BaseDataCtrlLog;
import kd.bos.basedata.service.BDCtrlLogServiceHelper;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.form.plugin.bdctrl.TreeBaseDataSavePlugin;
import kd.bos.servicehelper.EventServiceHelper;

class BaseDataOpPluginTest {

    /**
     * Runs a fresh plug-in on bd_tree records and returns the operation arguments, so callers can
     * read the cancel flag and the records that passed validation.
     */
    private static BeforeOperationArgs save(DynamicObject... records) {
        return Example.run(new TreeBaseDataSavePlugin(), "bd_tree", "save", records);
    }

    @Test
    void deleteLogsFirstNumberOnce() {
        RequestContext.get().setOrgId(7L);
        DynamicObject[] groups = {record("G01", 7L, null), record("G02", 7L, null)};
        AssistantGroupDelete plugin = new AssistantGroupDelete();
        plugin.afterExecuteOperationTransaction(new AfterOperationArgs("save", groups));
        plugin.afterExecuteOperationTransaction(new AfterOperationArgs("delete", new DynamicObject[0]));
        plugin.afterExecuteOperationTransaction(new AfterOperationArgs("delete", groups));
        // The save call and the empty delete are expected to log nothing; only the delete of the
        // two groups counts, giving one log that names the first number, G01, and the request org,
        // 7.
        assertEquals(1, BDCtrlLogServiceHelper.getLogs().size());
        BaseDataCtrlLog log = BDCtrlLogServiceHelper.getLogs().get(0);
        assertEquals("编码G01，删除成功 7", log.getDescription() + " " + log.getOrgId());
    }

    @Test
    void treeSaveRepointsParentToUseOrgAndTellsSubscribers() {
        DynamicObject a100 = record("A", 100L, null);
        DynamicObject a200 = record("A", 200L, null);
        DynamicObject other = record("A", 200L, null);
        // Saves the candidate parents first so they get keys: a100 in org 100, then a200 and
        // other, both numbered A, in org 200.
        save(a100, a200, other);
        DynamicObject moved = record("A.1", 200L, a100);
        DynamicObject kept = record("A.2", 200L, other);
        List<Object> received = new ArrayList<>();
        EventServiceHelper.subscribe("bd_tree", received::addAll);
        save(moved, kept);
        // moved pointed at a100 from org 100, so it is expected to end on a200, the org-200 record
        // with the same number that was saved first; kept already pointed into org 200 and keeps
        // other.
        assertSame(a200, moved.getDynamicObject("parent"));
        assertSame(other, kept.getDynamicObject("parent"));
        // Subscribers receive the keys of both saved records, in record order.
        assertEquals(List.of(moved.getPkValue(), kept.getPkValue()), received);
    }

    @Test
    void treeSaveIsCancelledWithoutParentInUseOrg() {
        DynamicObject b100 = record("B", 100L, null);
        DynamicObject unnumbered = record("", 100L, null);
        save(b100, unnumbered);
        // Nothing is saved under org 300, so b100 has no counterpart there and the save is
        // cancelled; org 400 gives the same result for the parent with an empty number.
        assertTrue(save(record("B.1", 300L, b100)).isCancel());
        assertTrue(save(record("E.1", 400L, unnumbered)).isCancel());
    }

    @Test
    void treeSaveRejectsOwnParent() {
        DynamicObject own = record("S", 500L, null);
        save(own);
        // Set after the first save, so own now has a key equal to its parent's key.
        own.set("parent", own);
        DynamicObject child = record("S.1", 500L, own);
        // The validator drops own, so child is the first record left for the plug-in.
        assertSame(child, save(own, child).getValidExtDataEntities().get(0).getDataEntity());
    }
}
