/*
 * Binds a list of ExamSignedStudent to RecyclerView rows. setData swaps in the list and redraws,
 * onCreateViewHolder inflates one row layout into a SignedStudentHolder, and onBindViewHolder
 * hands each holder its student and position.
 */
package students;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.exam.invigilate.data.teacher.SignedStudentHolder;

import java.util.ArrayList;
import java.util.List;

import cn.touchv.aV2Goa2.R;

/** The signed-student list of an exam session: a SignedStudentHolder row per student. */
public class StudentListAdapter extends RecyclerView.Adapter<SignedStudentHolder> {
    private final LayoutInflater inflater;
    private List<ExamSignedStudent> data = new ArrayList<>();

    public StudentListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Shows students, in their order. */
    public void setData(List<ExamSignedStudent> students) {
        // The list is kept as given, not copied, so the caller's later changes to it show only
        // after another notify. students must not be null, because getItemCount calls size on it.
        data = students;
        notifyDataSetChanged();
    }

    @Override
    public SignedStudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignedStudentHolder(inflater.inflate(R.layout.item_exam_invigilate_signed_student, parent, false));
    }

    @Override
    public void onBindViewHolder(SignedStudentHolder holder, int position) {
        holder.bind(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
