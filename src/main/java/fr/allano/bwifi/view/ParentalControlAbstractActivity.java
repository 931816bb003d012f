/*
 * Base for parental control screens that edit schedule rules held in ruleAdapter; subclasses send
 * a rule through the four-argument setSchedulerRule. A rule being edited has isEdit set. An
 * existing rule that is reopened also has isUpdated set, with oldStart and oldEnd keeping its
 * previous times. Cancel puts those times back, or removes a rule that was never validated.
 * Validate sends state 1; delete sends state 0.
 */
package fr.allano.bwifi.view;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.ParentalControleRuleViewListener;
import fr.allano.bwifi.adapter.recycler.ParentalControlRuleRecyclerAdapter;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlRule;

public abstract class ParentalControlAbstractActivity extends BaseActivity implements ParentalControleRuleViewListener {

    protected ParentalControlRuleRecyclerAdapter ruleAdapter;
    /**
     * Subclasses apply a rule with a state and start/end strings; the state is 1 from validate and
     * 0 from delete.
     */
    protected abstract void setSchedulerRule(int state,ParentalControlRule rule, String start, String end);

    protected void addRule(){
        // When the adapter reports true, a dialog is shown instead and no rule is added.
        Boolean hasValidatedRule = ruleAdapter.getValidatesRule();
        if(hasValidatedRule){

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.parental_control_rule_valid_title);
            alertDialogBuilder.setMessage(R.string.parental_control_rule_valid_desc);
            alertDialogBuilder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }
        else{
            ParentalControlRule rule = new ParentalControlRule();
            // A new rule starts in edit mode with isUpdated false, so cancelling it removes it.
            rule.isEdit = true;
            ruleAdapter.addItem(rule);
        }
    }

    @Override
    public void onUpdateRule(RecyclerView.ViewHolder viewHolder, int position) {
        final  ParentalControlRule data = ruleAdapter.getItem(position);
        data.isEdit = true;
        data.isUpdated = true;
        // Copies of the current times are kept so onCancelRule can restore them after edits.
        data.oldStart = data.copyDate(data.start);
        data.oldEnd = data.copyDate(data.end);

        ruleAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCopyRule(RecyclerView.ViewHolder viewHolder, int position) {

        final  ParentalControlRule data = ruleAdapter.getItem(position);

        ruleAdapter.copyItem(data);
    }

    @Override
    public void onCancelRule(RecyclerView.ViewHolder viewHolder, int position) {
        final  ParentalControlRule data = ruleAdapter.getItem(position);
        // An existing rule that was reopened gets its previous times back. A new rule is removed
        // from the list.
        if(data.isUpdated){
            data.isEdit = false;
            data.isUpdated = false;

            data.start = data.oldStart;
            data.end = data.oldEnd;

            ruleAdapter.notifyDataSetChanged();
        }
        else{
            ruleAdapter.removeItem(data);
        }
    }

    @Override
    public void onDeleteRule(RecyclerView.ViewHolder viewHolder, int position) {
        final  ParentalControlRule data = ruleAdapter.getItem(position);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.parental_control_delete_rule_title);
        alertDialogBuilder.setMessage(R.string.parental_control_delete_rule_desc);
        alertDialogBuilder.setPositiveButton(R.string.parental_control_delete_rule_valid,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Delete sends the rule with state 0 through the two-argument overload.
                setSchedulerRule(0,data);

                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.parental_control_delete_rule_cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onValidateRule(RecyclerView.ViewHolder viewHolder, int position) {
        final  ParentalControlRule data = ruleAdapter.getItem(position);
        setSchedulerRule(1, data);
    }
    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * A rule with isUpdated set is always sent with state 0 and its old times, whatever state was
     * asked. Any other rule is sent with the given state and its current times. For example,
     * validating a reopened rule sends 0 with oldStart and oldEnd.
     */
    protected void setSchedulerRule(int state,ParentalControlRule rule){
        if(rule.isUpdated) {
            setSchedulerRule(0, rule, rule.oldStart.getFullDate(), rule.oldEnd.getFullDate());
        }
        else{
            setSchedulerRule(state, rule, rule.start.getFullDate(), rule.end.getFullDate());
        }
    }

}
